package com.zalvarex.photo.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.article.ArticleListMyActivity;
import com.zalvarex.photo.article.ArticleListTagActivity;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.browser.WebPages;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.edit.BrowseHtmlEditActivity;
import com.zalvarex.photo.browser.share.WebShareImageNewsActivity;
import com.zalvarex.photo.discover.creative.Ui;
import com.zalvarex.photo.discover.news.tags.NewsTagsActivity;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.richtext.editor.RichTextAddListActivity;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.richtext.editor.RichTextEditFragment;
import com.zalvarex.photo.richtext.share.RichTextVideoShareActivity;
import com.zalvarex.photo.richtext.viewer.ArticleShareCircleActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewFragment;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rich-text article jobs: read, share, write, lists of notes, tags. */
@RunWith(RobolectricTestRunner.class)
public class RichTextJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	// ---- helpers: the screens as a user goes through them ----

	/** 我 → 笔记. */
	static ArticleListMyActivity notes(MainActivity main) {
		Ui.me(main).findViewById(R.id.note_click).performClick();
		return Ui.open(main, ArticleListMyActivity.class);
	}

	/** 笔记 → menu 添加笔记: an empty editor. */
	static RichTextEditActivity newNote(ArticleListMyActivity notes) {
		Ui.menu(notes, "添加笔记");
		return Ui.open(notes, RichTextEditActivity.class);
	}

	static RichTextEditFragment fragment(Activity editor) {
		return (RichTextEditFragment) ((FragmentActivity) editor).getSupportFragmentManager()
				.findFragmentById(R.id.container);
	}

	/** The types of the editor's nodes, in page order. */
	static List<String> types(Activity editor) {
		List<String> out = new ArrayList<String>();
		for (com.zalvarex.photo.richtext.RichTextNode n : fragment(editor).getRichTextNodeList()) {
			out.add(n.getType());
		}
		return out;
	}

	/** The editor's add menu, an entry that opens the picker; the photos ticked and returned. */
	static void addPhotos(Activity editor, String entry, String... paths) throws Exception {
		editor.findViewById(R.id.add_action).performClick();
		Ui.choose(ShadowDialog.getLatestDialog(), entry);
		Activity picker = Ui.picker(editor);
		Ui.pick(picker, paths);
		assertTrue(picker.isFinishing());
		Ui.result(editor, picker);
	}

	/** The editor's add menu 文章列表: the own articles titled so, checked and returned. */
	static void addList(Activity editor, String... titles) throws Exception {
		editor.findViewById(R.id.add_action).performClick();
		Ui.choose(ShadowDialog.getLatestDialog(), "文章列表");
		RichTextAddListActivity pick = Ui.open(editor, RichTextAddListActivity.class);
		AdapterView<?> mine = Ui.rows(Ui.list(pick, 0), titles.length);
		for (String t : titles) {
			Ui.tapRow(mine, Ui.indexOf(mine, R.id.topic_init_title, t), R.id.item_check);
		}
		pick.findViewById(R.id.text_right).performClick();
		assertTrue(pick.isFinishing());
		Ui.result(editor, pick);
	}

	/** The row of the 笔记 list titled title: tapped; the article screen it opened. */
	static RichTextViewActivity read(Activity list, String title) throws Exception {
		AdapterView<?> rows = Ui.list(list, 0);
		StandIns.waitFor(() -> Ui.indexOf(rows, R.id.topic_init_title, title) >= 0);
		Ui.tapRow(rows, Ui.indexOf(rows, R.id.topic_init_title, title), R.id.topic_init_title);
		RichTextViewActivity view = Ui.open(list, RichTextViewActivity.class);
		StandIns.waitFor(() -> shownText(view, title)
				&& ((RichTextViewFragment) view.getSupportFragmentManager().findFragmentById(R.id.container)).getArticleItem() != null);
		return view;
	}

	static boolean shownText(Activity a, String text) {
		return Ui.withText(a.getWindow().getDecorView(), text) != null;
	}

	/** Every shown text under root. */
	static List<String> allTexts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView && root.isShown()) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** The shown views with the id under root, in order. */
	static List<View> all(View root, int id) {
		List<View> out = new ArrayList<View>();
		if (root.getId() == id && root.isShown()) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** A note of own articles: two notes, then one with a title, a paragraph, photos and a list. */
	static String[] richNote(MainActivity main) throws Exception {
		String a = "甲" + StandIns.newId();
		String b = "乙" + StandIns.newId();
		String aId = Ui.writeNote(main, a, "第一篇的正文");
		String bId = Ui.writeNote(main, b, "第二篇的正文");
		String p1 = Ui.photo(0x112233);
		String p2 = Ui.photo(0x445566);
		String p3 = Ui.photo(0x778899);
		RichTextEditActivity editor = newNote(notes(main));
		String title = "游记" + StandIns.newId();
		Ui.addParagraph(editor, title);
		Ui.addParagraph(editor, "山里的清晨很安静");
		addPhotos(editor, "图片集", p1, p2);
		addPhotos(editor, "图片", p3);
		addList(editor, a, b);
		assertEquals(List.of("p", "p", "imgs", "img", "list"), types(editor));
		String id = Ui.save(editor);
		return new String[] { title, id, a, b, aId, bId };
	}

	// ---- jobs ----

	/** The editor's nodes, saved: the 笔记 list shows the note and opens it with its nodes. */
	@Test
	public void writeSaveReopen() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String[] note = richNote(main);
		ArticleListMyActivity list = notes(main);
		assertEquals("我的笔记", ((TextView) list.findViewById(R.id.title)).getText().toString());
		AdapterView<?> rows = Ui.rows(Ui.list(list, 0), 3);
		assertEquals(note[0], Ui.text(rows, 0, R.id.topic_init_title));
		assertEquals("山里的清晨很安静", Ui.text(rows, 0, R.id.topic_init_text));
		assertEquals(View.VISIBLE, Ui.row(rows, 0).findViewById(R.id.img_2).getVisibility());

		RichTextViewActivity view = read(list, note[0]);
		StandIns.waitFor(() -> shownText(view, "山里的清晨很安静") && shownText(view, note[2]) && shownText(view, note[3]));
		assertEquals("1/2", ((TextView) Ui.shown(view.getWindow().getDecorView(), R.id.pager_text)).getText().toString());
		// the local photos were uploaded on saving: the stored article names their addresses
		String body = new org.json.JSONObject(Ui.reply(cb -> com.zalvarex.photo.article.ArticleApi.getInstance().noteDetail(note[1], cb)))
				.getJSONObject("content").getString("text");
		assertFalse(body, body.contains("/gallery"));
		org.json.JSONArray nodes = new org.json.JSONArray(body);
		assertTrue(nodes.getJSONObject(3).getString("url").startsWith("https://"));
		assertTrue(nodes.getJSONObject(2).getJSONArray("urls").getString(1).startsWith("https://"));
	}

	@Test
	public void readArticle() throws Exception {
		String me = StandIns.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] note = richNote(main);
		RichTextViewActivity view = read(notes(main), note[0]);
		View page = view.getWindow().getDecorView();
		StandIns.waitFor(() -> shownText(view, note[2]));
		assertEquals(me, ((TextView) Ui.shown(page, R.id.userName)).getText().toString());

		// the single photo after a set of two is the third image of the article
		Ui.shown(page, R.id.image_view).performClick();
		Intent images = Ui.next(view, ImageViewActivity.class);
		assertEquals(3, images.getStringArrayListExtra("imgs").size());
		assertEquals(2, images.getIntExtra("index", -1));
		// a tap in the set opens the set's images
		ViewPager set = (ViewPager) Ui.shown(page, R.id.pager);
		set.setCurrentItem(1);
		Ui.idle();
		assertEquals("2/2", ((TextView) Ui.shown(page, R.id.pager_text)).getText().toString());

		// a row of the list node opens its article
		Ui.withText(page, note[3]).performClick();
		Intent other = Ui.next(view, RichTextViewActivity.class);
		assertEquals(note[3], other.getStringExtra("title"));
		assertEquals(note[5], other.getStringExtra("id"));

		// refresh: the same article again, drawn once
		int before = allTexts(page).size();
		org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
				Ui.shown(page, R.id.swipe_container), "mListener").onRefresh();
		Ui.idle();
		StandIns.waitFor(() -> shownText(view, note[3]) && allTexts(page).size() == before);
	}

	/** A page saved from the in-app browser: its video node plays, its origin link opens. */
	@Test
	public void readWebArticle() throws Exception {
		BrowseHtmlEditActivity edit = savedWebPage();
		String pageUrl = WebPages.WEB + "travel.html";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RichTextViewActivity view = read(notes(main), fragment(edit).getTitle(fragment(edit).getRichTextNodeList()));
		View page = view.getWindow().getDecorView();
		StandIns.waitFor(() -> Ui.shown(page, R.id.video_play) != null);
		Ui.shown(page, R.id.video_play).performClick();
		Intent play = Ui.next(view, VideoPlayerActivity.class);
		assertEquals(WebPages.WEB + "video/travel.mp4", play.getStringExtra("play"));
		Ui.withText(page, pageUrl).performClick();
		assertEquals(pageUrl, Ui.next(view, BrowserMainActivity.class).getStringExtra("url"));
	}

	/** The browser's travel page, edited as an article and saved. */
	static BrowseHtmlEditActivity savedWebPage() throws Exception {
		BrowserMainActivity b = WebPages.openBrowser();
		WebPages.go(b, WebPages.WEB + "travel.html");
		Ui.menu(b, "编辑网页");
		BrowseHtmlEditActivity edit = Ui.open(b, BrowseHtmlEditActivity.class);
		StandIns.waitFor(() -> types(edit).contains("video"));
		Ui.save(edit);
		return edit;
	}

	@Test
	public void shareWebVideo() throws Exception {
		BrowseHtmlEditActivity edit = savedWebPage();
		View video = Ui.shown(edit.getWindow().getDecorView(), R.id.video_img);
		video.performLongClick();
		Ui.choose(ShadowDialog.getLatestDialog(), "分享视频");
		RichTextVideoShareActivity share = Ui.open(edit, RichTextVideoShareActivity.class);
		assertEquals(WebPages.WEB + "travel.html", ((TextView) share.findViewById(R.id.link_view)).getText().toString());
		String name = "旅行视频" + StandIns.newId();
		((EditText) share.findViewById(R.id.name_edit)).setText(name);
		((EditText) share.findViewById(R.id.desc_edit)).setText("山间小路");
		share.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(share::isFinishing);

		// the shared video is listed among the videos
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View videos = Ui.tab(main, "视频");
		StandIns.waitFor(() -> allTexts(videos).contains(name));
	}

	@Test
	public void insertArticleList() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String a = "甲" + StandIns.newId();
		Ui.writeNote(main, a, "被收进列表的文章");
		RichTextEditActivity editor = newNote(notes(main));
		Ui.addParagraph(editor, "合集" + StandIns.newId());
		addList(editor, a);
		assertEquals(List.of("p", "list"), types(editor));
		View row = Ui.withText(editor.getWindow().getDecorView(), a);
		row.performClick();
		RichTextEditActivity other = Ui.open(editor, RichTextEditActivity.class);
		StandIns.waitFor(() -> Ui.paragraphs(other).size() == 2);
		assertEquals(a, Ui.paragraphs(other).get(0).getText().toString());
		assertEquals("被收进列表的文章", Ui.paragraphs(other).get(1).getText().toString());
	}

	@Test
	public void shareToCircle() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String[] note = richNote(main);
		RichTextViewActivity view = read(notes(main), note[0]);
		Ui.menu(view, "分享到圈子");
		ArticleShareCircleActivity share = Ui.open(view, ArticleShareCircleActivity.class);
		assertEquals(note[1], share.getIntent().getStringExtra("id"));
		assertEquals(note[0], ((TextView) share.findViewById(R.id.titleTextView)).getText().toString());
		assertTrue(share.getIntent().getStringExtra("img").startsWith("https://"));
		String say = "推荐一篇" + StandIns.newId();
		((EditText) share.findViewById(R.id.text_edit)).setText(say);
		share.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(share::isFinishing);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) again.findViewById(R.id.main_bottom_menu)).getChildAt(1).performClick();
		Ui.idle();
		StandIns.waitFor(() -> allTexts(again.getWindow().getDecorView()).toString().contains(say));
	}

	@Test
	public void shareToNews() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String[] note = richNote(main);
		RichTextViewActivity view = read(notes(main), note[0]);
		Ui.menu(view, "分享到新闻");
		WebShareImageNewsActivity share = Ui.open(view, WebShareImageNewsActivity.class);
		assertEquals(note[1], share.getIntent().getStringExtra("id"));
		assertEquals(note[0], ((TextView) share.findViewById(R.id.titleTextView)).getText().toString());
		share.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(share::isFinishing);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		View news = Ui.tab(again, "新闻");
		StandIns.waitFor(() -> allTexts(news).contains(note[0]));
	}

	@Test
	public void shareSocial() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String title = "分享" + StandIns.newId();
		String id = Ui.writeNote(main, title, "给朋友看看");
		RichTextViewActivity view = read(notes(main), title);
		Ui.menu(view, "分享到社交网络");
		android.app.Dialog targets = ShadowDialog.getLatestDialog();
		assertEquals(5, ((AdapterView<?>) targets.findViewById(R.id.dialog_list)).getAdapter().getCount());
		Ui.choose(targets, "QQ好友");
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(title) && text.contains(com.zalvarex.photo.config.ServerConfig.getArticleUrl(id)));
	}

	@Test
	public void notesLists() throws Exception {
		MainActivity main = Ui.loggedInMain();
		ArticleListMyActivity mine = notes(main);
		List<String> written = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			RichTextEditActivity editor = newNote(mine);
			String t = "第" + i + "篇";
			Ui.addParagraph(editor, t);
			Ui.save(editor);
			written.add(0, t);
		}
		ArticleListMyActivity list = notes(main);
		AdapterView<?> rows = Ui.rows(Ui.list(list, 0), 20);
		assertEquals(written.subList(0, 20), Ui.texts(rows, R.id.topic_init_title));
		assertEquals(View.GONE, Ui.row(rows, 0).findViewById(R.id.user_name).getVisibility());
		// the next page comes at the bottom of the list
		org.robolectric.util.ReflectionHelpers.<View>getField(rows, "mFooterText").performClick();
		Ui.rows(rows, 21);
		assertEquals(written, Ui.texts(rows, R.id.topic_init_title));

		// another author's notes and a tag's notes
		Intent tag = new Intent(list, ArticleListTagActivity.class).putExtra("tag", "美食");
		ArticleListTagActivity tagged = Robolectric.buildActivity(ArticleListTagActivity.class, tag).setup().get();
		AdapterView<?> food = Ui.rows(Ui.list(tagged, 0), 3);
		assertTrue(Ui.texts(food, R.id.topic_init_title).containsAll(List.of("王府井老字号火锅", "西单小吃一条街", "东城区的一碗炸酱面")));
		assertEquals(View.GONE, Ui.row(food, 0).findViewById(R.id.btn_delete).getVisibility());
		Ui.tapRow(food, 0, R.id.user_name);
		ArticleListUserActivity theirs = Ui.open(tagged, ArticleListUserActivity.class);
		assertEquals("城市生活周刊的笔记", ((TextView) theirs.findViewById(R.id.title)).getText().toString());
		AdapterView<?> all = Ui.rows(Ui.list(theirs, 0), 8);
		assertEquals(8, Ui.count(all));
		// a row's tag lists the notes of that tag
		int metro = Ui.indexOf(all, R.id.topic_init_title, "地铁出行小贴士");
		Ui.tapRow(all, metro, R.id.tag0);
		assertEquals("出行", Ui.next(theirs, ArticleListTagActivity.class).getStringExtra("tag"));
	}

	@Test
	public void deleteNote() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String keep = "留下" + StandIns.newId();
		String drop = "删掉" + StandIns.newId();
		Ui.writeNote(main, keep, "这一篇留着");
		Ui.writeNote(main, drop, "这一篇删掉");
		ArticleListMyActivity list = notes(main);
		AdapterView<?> rows = Ui.rows(Ui.list(list, 0), 2);
		AdapterView<?> stale = Ui.rows(Ui.list(notes(main), 0), 2);
		int i = Ui.indexOf(rows, R.id.topic_init_title, drop);
		Ui.tapRow(rows, i, R.id.btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> Ui.count(rows) == 1);
		assertEquals(keep, Ui.text(rows, 0, R.id.topic_init_title));
		// a list opened before still shows the note; deleting it there is refused and its row stays
		ShadowToast.reset();
		Ui.tapRow(stale, Ui.indexOf(stale, R.id.topic_init_title, drop), R.id.btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(2, Ui.count(stale));
		AdapterView<?> again = Ui.rows(Ui.list(notes(main), 0), 1);
		Thread.sleep(200);
		Ui.idle();
		assertEquals(List.of(keep), Ui.texts(again, R.id.topic_init_title));
	}

	@Test
	public void pickNewsTag() throws Exception {
		MainActivity main = Ui.loggedInMain();
		String title = "新闻" + StandIns.newId();
		Ui.writeNote(main, title, "一条本地新闻");
		RichTextViewActivity view = read(notes(main), title);
		Ui.menu(view, "分享到新闻");
		WebShareImageNewsActivity share = Ui.open(view, WebShareImageNewsActivity.class);
		share.findViewById(R.id.create_album_btn).performClick();
		NewsTagsActivity tags = Ui.open(share, NewsTagsActivity.class);
		AdapterView<?> list = Ui.rows(Ui.list(tags, 0), 1);
		String first = Ui.text(list, 0, R.id.tag_name);
		Ui.tapRow(list, 0, R.id.item_layout);
		assertTrue(tags.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
		assertEquals(List.of(first), shadowOf(tags).getResultIntent().getStringArrayListExtra("tags"));
		Ui.result(share, tags);
		assertTrue(allTexts(share.findViewById(R.id.tags_list)).contains(first));
	}

	// ---- rules ----

	/** A note without a text of two characters has no title: refused before anything is sent. */
	@Test
	public void shortTitleRefusedUnsent() throws Exception {
		MainActivity main = Ui.loggedInMain();
		RichTextEditActivity editor = newNote(notes(main));
		Ui.addParagraph(editor, "短");
		ShadowToast.reset();
		editor.findViewById(R.id.save_action).performClick();
		Ui.confirm();
		assertEquals("保存失败：标题不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", fragment(editor).getDocId() == null ? "" : fragment(editor).getDocId());
		AdapterView<?> rows = Ui.list(notes(main), 0);
		Thread.sleep(300);
		Ui.idle();
		assertEquals(0, Ui.count(rows));
	}

	@Test
	public void undoRedo() throws Exception {
		MainActivity main = Ui.loggedInMain();
		RichTextEditActivity editor = newNote(notes(main));
		Ui.addParagraph(editor, "第一段");
		Ui.addParagraph(editor, "第二段");
		View undo = editor.findViewById(R.id.undo_action);
		View redo = editor.findViewById(R.id.redo_action);
		undo.performClick();
		assertEquals(List.of("第一段", ""), texts(editor));
		undo.performClick();
		assertEquals(List.of("第一段"), texts(editor));
		redo.performClick();
		redo.performClick();
		assertEquals(List.of("第一段", "第二段"), texts(editor));
		ShadowToast.reset();
		redo.performClick();
		Ui.idle();
		assertEquals("已经不能再重做了", ShadowToast.getTextOfLatestToast());
	}

	static List<String> texts(Activity editor) {
		Ui.idle();
		List<String> out = new ArrayList<String>();
		for (EditText e : Ui.paragraphs(editor)) {
			out.add(e.getText().toString());
		}
		return out;
	}

	/** A visitor reads an article but gets no share menu. */
	@Test
	public void visitorMenuHasNoShares() throws Exception {
		com.zalvarex.photo.account.LoginActivity login = Robolectric.buildActivity(com.zalvarex.photo.account.LoginActivity.class).setup().get();
		login.findViewById(R.id.visit_btn).performClick();
		com.zalvarex.photo.main.VisitorMainActivity visitor = Ui.open(login, com.zalvarex.photo.main.VisitorMainActivity.class);
		((ViewGroup) visitor.findViewById(R.id.main_bottom_menu)).getChildAt(4).performClick();
		Ui.idle();
		Ui.shown(visitor.getWindow().getDecorView(), R.id.pub_click).performClick();
		com.zalvarex.photo.discover.site.main.SiteMainActivity sites = Ui.open(visitor,
				com.zalvarex.photo.discover.site.main.SiteMainActivity.class);
		AdapterView<?> all = Ui.rows(Ui.list(Ui.tab(sites, "全部"), 0), 4);
		Ui.tapRow(all, Ui.indexOf(all, R.id.topic_init_title, "开心一刻"), R.id.item_layout);
		com.zalvarex.photo.discover.site.detail.SiteDetailActivity site = Ui.open(sites,
				com.zalvarex.photo.discover.site.detail.SiteDetailActivity.class);
		// a site without tabs shows its one list without the tab strip
		StandIns.waitFor(() -> Ui.shown(site.getWindow().getDecorView(), R.id.listview) != null);
		AdapterView<?> jokes = Ui.rows(Ui.list(site, 0), 1);
		Ui.tapRow(jokes, 0, R.id.topic_init_title);
		RichTextViewActivity view = Ui.open(site, RichTextViewActivity.class);
		StandIns.waitFor(() -> view.getSupportFragmentManager().getFragments().size() > 0
				&& ((com.zalvarex.photo.richtext.viewer.RichTextViewFragment) view.getSupportFragmentManager().getFragments().get(0)).getArticleItem() != null);
		assertEquals(List.of("搜索"), Ui.menuLabels(view));
	}
}
