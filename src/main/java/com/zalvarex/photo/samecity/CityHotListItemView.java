/*
 * Renders one entry of a city hot list in a single inflated layout that holds four alternative
 * sections: a two-slot grid, a three-slot grid and two single-document styles. setDoc stores the
 * item, hides every section and every mark label, then shows only the section that matches the
 * item's type string and fills its slots from the item's docs in list order. The image and title
 * views in all sections share one click listener. That listener maps the tapped view back to a doc
 * by slot position and opens a video, movie or article screen based on the doc's numeric type.
 * Clicks read the item last passed to setDoc, so taps resolve to nothing until an item has been
 * bound.
 */
package com.zalvarex.photo.samecity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.video.VideoDetailActivity;

import java.util.ArrayList;

/**
 * Both constructors inflate the same layout and look up every child view before returning, so the
 * fields below are set once construction finishes; a lookup yields null for any id the layout
 * lacks.
 */
public class CityHotListItemView extends LinearLayout {

	/**
	 * Views of the two-slot grid section; slot 1 views show docs index 0 and slot 2 views show
	 * docs index 1.
	 */
	View grid2_layout = null;
	TextView grid2_title_main = null;
	
	ImageView grid2_img1 = null;
	ImageView grid2_img2 = null;
	
	TextView grid2_img1_mark = null;
	TextView grid2_img2_mark = null;
	
	TextView grid2_title1 = null;
	TextView grid2_title2 = null;
	
	TextView grid2_text1 = null;
	TextView grid2_text2 = null;
	
	TextView grid2_title1_mark = null;
	TextView grid2_title2_mark = null;
	
	
	/**
	 * Views of the first single-document style, which only ever shows docs index 0.
	 */
	View doc1_layout = null;

	View doc1_title_main_layout = null;
	TextView doc1_title_main = null;
	
	ImageView doc1_img = null;
	TextView doc1_img_mark = null;
	
	TextView doc1_title = null;
	TextView doc1_title_mark = null;
	
	TextView doc1_text = null;
	
	
	/**
	 * Views of the second single-document style; like the first, it is filled only from docs index
	 * 0.
	 */
	View doc2_layout = null;
	View doc2_title_main_layout = null;
	TextView doc2_title_main = null;
	
	ImageView doc2_img = null;
	TextView doc2_img_mark = null;
	
	TextView doc2_title = null;
	TextView doc2_title_mark = null;
	TextView doc2_text = null;
	
	/**
	 * Views of the three-slot grid section, whose slots 1 to 3 show docs index 0 to 2.
	 */
	View grid3_layout = null;
	
	ImageView grid3_img1 = null;
	ImageView grid3_img2 = null;
	ImageView grid3_img3 = null;
	
	TextView grid3_img1_mark = null;
	TextView grid3_img2_mark = null;
	TextView grid3_img3_mark = null;
	
	TextView grid3_title1 = null;
	TextView grid3_title2 = null;
	TextView grid3_title3 = null;
	
	TextView grid3_title_main = null;
	
	TextView grid3_text1 = null;
	TextView grid3_text2 = null;
	TextView grid3_text3 = null;
	
	TextView grid3_title1_mark = null;
	TextView grid3_title2_mark = null;
	TextView grid3_title3_mark = null;

	public CityHotListItemView(Context context, int type) {
		super(context);
		// Inflation and listener wiring happen here so that setDoc and the click path can rely on
		// the view fields.
		initViewItem(context);
	}

	public CityHotListItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	/**
	 * One listener is shared by every clickable image and title. The tapped view's identity
	 * selects the doc, so the listener needs no per-slot state.
	 */
	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			CityHotDoc doc = getRecommendDoc(v);
			onItemClick(doc);
		}
	};

	/**
	 * Slot-one views map to index 0, slot-two views to index 1, and the third grid slot to index
	 * 2. Returns null when no item is bound or its docs list is null. The second and third slots
	 * also return null when the list holds no entry for them.
	 */
	private CityHotDoc getRecommendDoc(View v) {
		CityHotDoc doc = null;
		// this.doc is the bound CityHotItem field, while the local doc is the CityHotDoc being
		// returned; the local shadows the field inside this method.
		if(this.doc != null){
			ArrayList<CityHotDoc> docs = this.doc.getDocs();
			if(docs != null && !docs.isEmpty()){
				// Matching uses identity (==) against the stored view fields. For example, a tap
				// on grid3_img3 with a two-element list yields null, because size 2 is not greater
				// than 2.
				if(v == doc1_img){
					doc = docs.get(0);
				}else if(v == doc2_img){
					doc = docs.get(0);
				}else if(v == doc1_title){
					doc = docs.get(0);
				}else if(v == doc2_title){
					doc = docs.get(0);
				}else if(v == grid2_img1){
					doc = docs.get(0);
				}else if(v == grid3_img1){
					doc = docs.get(0);
				}else if(v == grid2_img2){
					doc = docs.size() > 1 ? docs.get(1) : null;
				}else if(v == grid3_img2){
					doc = docs.size() > 1 ? docs.get(1) : null;
				}else if(v == grid3_img3){
					doc = docs.size() > 2 ? docs.get(2) : null;
				}else if(v == grid2_title1){
					doc = docs.get(0);
				}else if(v == grid3_title1){
					doc = docs.get(0);
				}else if(v == grid2_title2){
					doc = docs.size() > 1 ? docs.get(1) : null;
				}else if(v == grid3_title2){
					doc = docs.size() > 1 ? docs.get(1) : null;
				}else if(v == grid3_title3){
					doc = docs.size() > 2 ? docs.get(2) : null;
				}
			}
		}
		return doc;
	}

	private void onItemClick(CityHotDoc innerDoc) {
		// Both a bound item and a resolved doc are needed; a doc whose type matches none of the
		// three share constants starts nothing.
		if(doc != null && innerDoc != null){
			// 16000: video, 12000: movie, 15000: rich text article
			if(innerDoc.getType() == ShareConfig.ShareVideo){
				String targetId = innerDoc.getId();
		        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
		        String title = innerDoc.getTitle();
		        String text = innerDoc.getDesc();
		        String img = innerDoc.getImg();
		        // The video screen receives four extras (title, id, text, img), while the movie
		        // and article screens receive only id and title.
		        intent.putExtra("title", title);
		        intent.putExtra("id", targetId);
		        intent.putExtra("text", text);
		        intent.putExtra("img", img);
		        getContext().startActivity(intent);
			}else if(innerDoc.getType() == ShareConfig.ShareMovie){
				String targetId = innerDoc.getId();
		        Intent intent = new Intent(getContext(), MovieDetailActivity.class);
		        String title = innerDoc.getTitle();
		        intent.putExtra("id", targetId);
		        intent.putExtra("title", title);
		        getContext().startActivity(intent);
			}else if(innerDoc.getType() == ShareConfig.ShareArticle){
				String targetId = innerDoc.getId();
		        Intent intent = new Intent(getContext(), RichTextViewActivity.class);
		        String title = innerDoc.getTitle();
		        intent.putExtra("id", targetId);
		        intent.putExtra("title", title);
		        getContext().startActivity(intent);
			}
		}
	}


	/**
	 * Item last passed to setDoc; it is read both while binding and when resolving clicks, and
	 * stays null until setDoc receives a non-null item.
	 */
	private CityHotItem doc = null;

	
	private void initViewItem(Context context) {
		// With a root and attachToRoot set to true, inflate adds the layout's content to this
		// LinearLayout and returns this view, so the lookups below search within it.
		View layout = LayoutInflater.from(context).inflate(R.layout.gridv_list_item_view, this, true);

		this.grid2_layout = layout.findViewById(R.id.grid2_layout);
		this.grid3_layout = layout.findViewById(R.id.grid3_layout);
		
		this.doc1_layout = layout.findViewById(R.id.doc1_layout);
		
		this.doc1_title_main = (TextView) layout.findViewById(R.id.doc1_title_main);
		this.doc1_title_main_layout = layout.findViewById(R.id.doc1_title_main_layout);
		this.doc1_img = (ImageView) layout.findViewById(R.id.doc1_img_1);
		this.doc1_img_mark = (TextView) layout.findViewById(R.id.doc1_img_1_mark);
		
		this.doc1_title = (TextView) layout.findViewById(R.id.doc1_title_1);
		this.doc1_title_mark = (TextView) layout.findViewById(R.id.doc1_title_1_mark);
		
		this.doc1_text = (TextView) layout.findViewById(R.id.doc1_desc_1);
		
		this.doc2_layout = layout.findViewById(R.id.doc2_layout);
		
		this.doc2_title_main = (TextView) layout.findViewById(R.id.doc2_title_main);
		this.doc2_title_main_layout = layout.findViewById(R.id.doc2_title_main_layout);
		this.doc2_img = (ImageView) layout.findViewById(R.id.doc2_img_1);
		this.doc2_img_mark = (TextView) layout.findViewById(R.id.doc2_img_1_mark);
		
		this.doc2_title = (TextView) layout.findViewById(R.id.doc2_title_1);
		this.doc2_title_mark = (TextView) layout.findViewById(R.id.doc2_title_1_mark);
		
		this.doc2_text = (TextView) layout.findViewById(R.id.doc2_desc_1);
		
		
		
		this.grid3_title_main_layout = layout.findViewById(R.id.grid3_title_main_layout);
		this.grid4_title_main_layout = layout.findViewById(R.id.grid4_title_main_layout);
		
		// The two-slot grid fields are bound to views whose ids carry a grid4 prefix, so grid2 in
		// field names and grid4 in ids refer to the same section.
		this.grid2_img1 = (ImageView) layout.findViewById(R.id.grid4_img_1);
		this.grid2_img2 = (ImageView) layout.findViewById(R.id.grid4_img_2);
		
		this.grid2_img1_mark = (TextView) layout.findViewById(R.id.grid4_img_1_mark);
		this.grid2_img2_mark = (TextView) layout.findViewById(R.id.grid4_img_2_mark);
		
		this.grid2_title_main = (TextView) layout.findViewById(R.id.grid4_title_main);
		this.grid2_title1 = (TextView) layout.findViewById(R.id.grid4_title_1);
		this.grid2_title2 = (TextView) layout.findViewById(R.id.grid4_title_2);
		
		this.grid2_title1_mark = (TextView) layout.findViewById(R.id.grid4_title_1_mark);
		this.grid2_title2_mark = (TextView) layout.findViewById(R.id.grid4_title_2_mark);
		
		this.grid2_text1 = (TextView) layout.findViewById(R.id.grid4_desc_1);
		this.grid2_text2 = (TextView) layout.findViewById(R.id.grid4_desc_2);
		
		this.grid3_img1 = (ImageView) layout.findViewById(R.id.grid3_img_1);
		this.grid3_img2 = (ImageView) layout.findViewById(R.id.grid3_img_2);
		this.grid3_img3 = (ImageView) layout.findViewById(R.id.grid3_img_3);
		
		this.grid3_img1_mark = (TextView) layout.findViewById(R.id.grid3_img_1_mark);
		this.grid3_img2_mark = (TextView) layout.findViewById(R.id.grid3_img_2_mark);
		this.grid3_img3_mark = (TextView) layout.findViewById(R.id.grid3_img_3_mark);
		
		
		this.grid3_title_main = (TextView) layout.findViewById(R.id.grid3_title_main);
		this.grid3_title1 = (TextView) layout.findViewById(R.id.grid3_title_1);
		this.grid3_title2 = (TextView) layout.findViewById(R.id.grid3_title_2);
		this.grid3_title3 = (TextView) layout.findViewById(R.id.grid3_title_3);
		
		this.grid3_title1_mark = (TextView) layout.findViewById(R.id.grid3_title_1_mark);
		this.grid3_title2_mark = (TextView) layout.findViewById(R.id.grid3_title_2_mark);
		this.grid3_title3_mark = (TextView) layout.findViewById(R.id.grid3_title_3_mark);
		
		this.grid3_text1 = (TextView) layout.findViewById(R.id.grid3_desc_1);
		this.grid3_text2 = (TextView) layout.findViewById(R.id.grid3_desc_2);
		this.grid3_text3 = (TextView) layout.findViewById(R.id.grid3_desc_3);
		
		// Only images and titles receive the click listener; descriptions, section titles and mark
		// labels do not react to taps.
		this.doc1_img.setOnClickListener(onItemClick);

		this.doc2_img.setOnClickListener(onItemClick);

		this.grid3_img1.setOnClickListener(onItemClick);
		this.grid3_img2.setOnClickListener(onItemClick);
		this.grid3_img3.setOnClickListener(onItemClick);

		this.grid2_img1.setOnClickListener(onItemClick);
		this.grid2_img2.setOnClickListener(onItemClick);

		this.doc1_title.setOnClickListener(onItemClick);
		this.doc2_title.setOnClickListener(onItemClick);
		this.grid3_title1.setOnClickListener(onItemClick);
		this.grid3_title2.setOnClickListener(onItemClick);
		this.grid3_title3.setOnClickListener(onItemClick);

		this.grid2_title1.setOnClickListener(onItemClick);
		this.grid2_title2.setOnClickListener(onItemClick);
	}
	
	/**
	 * Title bars of the three-slot grid and of the two-slot grid (the latter under the grid4
	 * name). They are toggled apart from their section bodies by hideAllLayout and the loaders.
	 */
	View grid3_title_main_layout = null; 
	View grid4_title_main_layout = null;

	/**
	 * hideAllLayout runs before loading so that a view reused for a new item does not keep the
	 * section or title bar shown for the previous one. An unknown type leaves every section
	 * hidden. A null item skips hiding and keeps the previous content on screen.
	 */
	public void setDoc(CityHotItem doc) {
		this.doc = doc;
		if(this.doc != null){
			hideAllLayout();
			String type = this.doc.getType();
			// Each type constant is the receiver of equals, so a null type matches no branch
			// instead of throwing.
			if(CityHotItem.Type_Grid2.equals(type)){
				loadGrid2(doc);
			}else if(CityHotItem.Type_Grid3.equals(type)){
				loadGrid3(doc);
			}else if(CityHotItem.Type_Doc1.equals(type)){
				loadDoc1(doc);
			}else if(CityHotItem.Type_Doc2.equals(type)){
				loadDoc2(doc);
			}
		}
	}

	/**
	 * Shows the two-slot grid; its title bar becomes visible only when the item title is
	 * non-empty, but the title text is set either way.
	 */
	private void loadGrid2(CityHotItem doc) {
		
		grid2_layout.setVisibility(View.VISIBLE);
		
		// When called from setDoc, this.doc and the doc parameter are the same object.
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			grid4_title_main_layout.setVisibility(View.VISIBLE);
		}
		grid2_title_main.setText(docT);
		
		ArrayList<CityHotDoc> docs = doc.getDocs();
		// Each non-null doc is sent to a slot by its list position. setGrid2_doc ignores positions
		// beyond 1, and a null entry leaves that slot's earlier text and image in place.
		for(int i = 0; i < docs.size(); i++){
			CityHotDoc innerDoc = docs.get(i);
			if(innerDoc == null){
				continue;
			}
			setGrid2_doc(i, innerDoc.getImg() , innerDoc.getTitle(), innerDoc.getDesc(), innerDoc.getImg_mark(), innerDoc.getTitle_mark());
		}
		
	}
	
	/**
	 * Fills the first single-document style from the first doc only. A null or empty list, or a
	 * null first entry, leaves the section visible with just its title set.
	 */
	private void loadDoc1(CityHotItem doc) {
		
		doc1_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			doc1_title_main_layout.setVisibility(View.VISIBLE);
		}
		doc1_title_main.setText(docT);
		
		ArrayList<CityHotDoc> docs = doc.getDocs();
		if(docs == null || docs.size() == 0){
			return;
		}
		
		CityHotDoc innerDoc = docs.get(0);
		if(innerDoc == null){
			return ;
		}
		setDocStyle_1(innerDoc.getImg() , innerDoc.getTitle(), innerDoc.getDesc(), innerDoc.getImg_mark(), innerDoc.getTitle_mark());
		
	}
	
	/**
	 * Same flow as loadDoc1, but it targets the second single-document style.
	 */
	private void loadDoc2(CityHotItem doc) {
		
		doc2_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			doc2_title_main_layout.setVisibility(View.VISIBLE);
		}
		
		doc2_title_main.setText(docT);
		
		ArrayList<CityHotDoc> docs = doc.getDocs();
		if(docs == null || docs.size() == 0){
			return;
		}
		
		CityHotDoc innerDoc = docs.get(0);
		if(innerDoc == null){
			return;
		}
		setDocStyle_2(innerDoc.getImg() , innerDoc.getTitle(), innerDoc.getDesc(), innerDoc.getImg_mark(), innerDoc.getTitle_mark());
		
	}
	
	/**
	 * Sets the text of both mark labels but does not change their visibility, so they stay as
	 * hideAllLayout left them.
	 */
	private void setDocStyle_2(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.doc2_img);
		this.doc2_title.setText(title);
		this.doc2_text.setText(desc);
		
		this.doc2_title_mark.setText(title_mark);
		this.doc2_img_mark.setText(img_mark);
	}

	private void setDocStyle_1(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.doc1_img);
		this.doc1_title.setText(title);
		this.doc1_text.setText(desc);
		
		this.doc1_title_mark.setText(title_mark);
		this.doc1_img_mark.setText(img_mark);
		
		if(StringUtils.isEmpty(title_mark)){
			this.doc1_title_mark.setVisibility(View.GONE);
		}else{
			this.doc1_title_mark.setVisibility(View.GONE);
		}
		
		if(StringUtils.isEmpty(title_mark)){
			this.doc1_title_mark.setVisibility(View.GONE);
		}else{
			this.doc1_title_mark.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides all four section bodies, all four section title bars and all fourteen mark labels, so
	 * each loader only has to turn on what its item uses.
	 */
	private void hideAllLayout() {
		grid3_layout.setVisibility(View.GONE);
		
		grid3_title_main_layout.setVisibility(View.GONE);
		
		grid2_layout.setVisibility(View.GONE);
		
		grid4_title_main_layout.setVisibility(View.GONE);
		
		doc1_layout.setVisibility(View.GONE);
		
		doc1_title_main_layout.setVisibility(View.GONE);
		
		doc2_layout.setVisibility(View.GONE);
		
		doc2_title_main_layout.setVisibility(View.GONE);
		
		
		this.doc1_title_mark.setVisibility(View.GONE);
		this.doc1_img_mark.setVisibility(View.GONE);
		
		this.doc2_title_mark.setVisibility(View.GONE);
		this.doc2_img_mark.setVisibility(View.GONE);
		
		this.grid2_title1_mark.setVisibility(View.GONE);
		this.grid2_title2_mark.setVisibility(View.GONE);
		
		this.grid2_img1_mark.setVisibility(View.GONE);
		this.grid2_img2_mark.setVisibility(View.GONE);
		
		
		this.grid3_title1_mark.setVisibility(View.GONE);
		this.grid3_title2_mark.setVisibility(View.GONE);
		this.grid3_title3_mark.setVisibility(View.GONE);
		
		this.grid3_img1_mark.setVisibility(View.GONE);
		this.grid3_img2_mark.setVisibility(View.GONE);
		this.grid3_img3_mark.setVisibility(View.GONE);
	}

	/**
	 * Same flow as loadGrid2, but for three slots; setGrid3_doc ignores list positions beyond 2.
	 */
	private void loadGrid3(CityHotItem doc) {
		
		grid3_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			grid3_title_main_layout.setVisibility(View.VISIBLE);
		}
		grid3_title_main.setText(docT);
		
		ArrayList<CityHotDoc> docs = doc.getDocs();
		for(int i = 0; i < docs.size(); i++){
			CityHotDoc innerDoc = docs.get(i);
			if(innerDoc == null){
				continue;
			}
			setGrid3_doc(i, innerDoc.getImg() , innerDoc.getTitle(), innerDoc.getDesc(), innerDoc.getImg_mark(), innerDoc.getTitle_mark());
		}
		
	}
	
	/**
	 * Routes list positions 0, 1 and 2 to the first, second and third grid slots; any other index
	 * is dropped without effect.
	 */
	private void setGrid3_doc(int i, String img, String title, String text, String img_mark, String title_mark){
		if(i == 0){
			setGrid3_doc1(img, title, text, img_mark, title_mark);
		}else if(i == 1){
			setGrid3_doc2(img, title, text, img_mark, title_mark);
		}else if(i == 2){
			setGrid3_doc3(img, title, text, img_mark, title_mark);
		}
	}
	
	/**
	 * Only positions 0 and 1 have slots; the setGrid4 helpers write into the grid2 fields.
	 */
	private void setGrid2_doc(int i, String img, String title, String text, String img_mark, String title_mark){
		if(i == 0){
			setGrid4_doc1(img, title, text, img_mark, title_mark);
		}else if(i == 1){
			setGrid4_doc2(img, title, text, img_mark, title_mark);
		}
	}

	private void setGrid4_doc1(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid2_img1);
		this.grid2_title1.setText(title);
		this.grid2_text1.setText(desc);
		
		this.grid2_title1_mark.setText(title_mark);
		this.grid2_img1_mark.setText(img_mark);
	}
	

	private void setGrid3_doc1(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid3_img1);
		this.grid3_title1.setText(title);
		this.grid3_text1.setText(desc);
		
		this.grid3_title1_mark.setText(title_mark);
		this.grid3_img1_mark.setText(img_mark);
	}

	private void setGrid4_doc2(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid2_img2);
		this.grid2_title2.setText(title);
		this.grid2_text2.setText(desc);
		
		this.grid2_title2_mark.setText(title_mark);
		this.grid2_img2_mark.setText(img_mark);
	}
	

	private void setGrid3_doc2(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid3_img2);
		this.grid3_title2.setText(title);
		this.grid3_text2.setText(desc);
		
		this.grid3_title2_mark.setText(title_mark);
		this.grid3_img2_mark.setText(img_mark);
	}

	/**
	 * The third slot is reached only through index 2 in setGrid3_doc, which matches the click
	 * lookup that returns docs index 2 for grid3_img3 and grid3_title3.
	 */
	private void setGrid3_doc3(String img, String title, String desc, String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid3_img3);
		this.grid3_title3.setText(title);
		this.grid3_text3.setText(desc);
		
		this.grid3_title3_mark.setText(title_mark);
		this.grid3_img3_mark.setText(img_mark);
	}
	
}
