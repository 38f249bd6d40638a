/*
 * Maps an article type to the detail screen that shows it and starts that screen with the
 * article's identifiers as intent extras; the favourites and group article fragments of this
 * package all navigate through it.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.content.Intent;

import com.zalvarex.photo.config.ArticleType;
import com.zalvarex.photo.group.baike.BaikeDetailActivity;
import com.zalvarex.photo.group.book.BookDetailActivity;
import com.zalvarex.photo.group.comic.ComicChapterActivity;
import com.zalvarex.photo.group.novel.NovelChapterActivity;
import com.zalvarex.photo.group.pic.PicDetailActivity;

public class ActivityUtil {

	public static void startArticleDetailActivity(Activity activity, int type, String id, String groupId, String articleId,  String title) {
		  
		// Types that match none of the branches below, including 101, open
		// GroupArticleDetailActivity.
		Intent intent = new Intent(activity, GroupArticleDetailActivity.class);

		if (type == 101) {
			intent = new Intent(activity, GroupArticleDetailActivity.class);
		} else if (type == ArticleType.Novel_Chapter) {
			intent = new Intent(activity, NovelChapterActivity.class);
		} else if (type == ArticleType.Pic_Doc) {
			intent = new Intent(activity, PicDetailActivity.class);
		} else if (type == ArticleType.Book_Doc) {
			intent = new Intent(activity, BookDetailActivity.class);
		} else if (type == ArticleType.Baike_Doc) {
			intent = new Intent(activity, BaikeDetailActivity.class);
		} else if (type == ArticleType.Comic_Chapter) {
			intent = new Intent(activity, ComicChapterActivity.class);
		}

		// All four extras are set whatever the target, though GroupArticleDetailActivity reads
		// only id, title and groupId, not articleId.
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("groupId", groupId);
		intent.putExtra("articleId", articleId);
        activity.startActivity(intent);		
	}
}
