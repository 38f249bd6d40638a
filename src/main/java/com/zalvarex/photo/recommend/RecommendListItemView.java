/*
 * A compound list row that inflates one layout holding four alternative sections and shows only
 * the one that matches the type of the RecommendItem given to setDoc. The sections are a two-item
 * grid, a three-item grid and two single-document styles. setDoc first hides every section and
 * mark view, then one load method fills the chosen section from the item's inner documents,
 * loading images through GlideUtil. The item stays in the doc field, which the shared click
 * listener reads to map a tapped image or title to an inner document by position and open its
 * video, movie or rich-text detail screen. Both constructors run initViewItem before setDoc can be
 * called, since every load step uses the views it looks up.
 */
package com.zalvarex.photo.recommend;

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

public class RecommendListItemView extends LinearLayout {
	

	/**
	 * Views of the two-item grid; initViewItem binds them to the layout's grid4 ids, not grid2
	 * ids.
	 */
	View grid2_layout = null;
	TextView grid2_title_main = null;
	ImageView grid2_img1 = null;
	ImageView grid2_img2 = null;
	TextView  grid2_img1_mark = null;
	TextView  grid2_img2_mark = null;
	
	TextView  grid2_title1 = null;
	TextView  grid2_title2 = null;
	TextView  grid2_text1 = null;
	TextView  grid2_text2 = null;
	TextView  grid2_title1_mark = null;
	TextView  grid2_title2_mark = null;
	
	
	/**
	 * Views of the first single-document style; doc1_title_main_layout wraps the main title and is
	 * shown only when the item has a non-empty title.
	 */
	View doc1_layout = null;
	View doc1_title_main_layout = null;

	TextView doc1_title_main = null;
	ImageView  doc1_img = null;
	TextView  doc1_img_mark = null;
	
	TextView doc1_title = null;
	TextView doc1_title_mark = null;
	TextView  doc1_text = null;
	
	View doc2_layout = null;
	View doc2_title_main_layout = null;

	TextView doc2_title_main = null;
	ImageView  doc2_img = null;
	TextView  doc2_img_mark = null;
	
	TextView  doc2_title = null;
	TextView  doc2_title_mark = null;
	TextView  doc2_text = null;
	
	/**
	 * Views of the three-item grid; the suffixes 1 to 3 match inner document positions 0 to 2.
	 */
	View grid3_layout = null;

	ImageView  grid3_img1 = null;
	ImageView  grid3_img2 = null;
	ImageView  grid3_img3 = null;
	TextView  grid3_img1_mark = null;
	TextView  grid3_img2_mark = null;
	TextView  grid3_img3_mark = null;
	TextView  grid3_title1 = null;
	TextView  grid3_title2 = null;
	TextView  grid3_title3 = null;
	
	TextView grid3_title_main = null;
	TextView  grid3_text1 = null;
	TextView  grid3_text2 = null;
	TextView  grid3_text3 = null;
	
	TextView  grid3_title1_mark = null;
	TextView  grid3_title2_mark = null;
	TextView  grid3_title3_mark = null;
	

	
	/**
	 * One listener is shared by every clickable image and title, so the clicked view alone decides
	 * which inner document is opened.
	 */
	OnClickListener onItemClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			RecommendInnerDoc doc = getRecommendDoc(v);
			
			onItemClick(doc);
		}
		  
	   };
	   

	   /**
	    * Title wrappers for the three-item and two-item grids; the two-item grid uses
	    * grid4_title_main_layout.
	    */
	   View grid3_title_main_layout = null;
	   View grid4_title_main_layout = null;

	/**
	 * Item last passed to setDoc; the click path reads it, so a click always acts on whatever item
	 * the row shows at that moment.
	 */
	private RecommendItem doc = null;
	  
	/**
	 * Maps a clicked view to an inner document by its slot: first-slot views give index 0,
	 * second-slot views give index 1 and third-slot views give index 2, each only if the list is
	 * long enough. For example, a grid3 item with two docs and a tap on grid3_img3 fails size 2 >
	 * 2 and returns null. Null is also returned when no item is set, the list is null or empty, or
	 * the view is none of these.
	 */
	private RecommendInnerDoc getRecommendDoc(View v) {
		RecommendInnerDoc doc = null;
		
		if(this.doc!=null){
			ArrayList<RecommendInnerDoc> docs = this.doc.getDocs();
			if(docs!=null && !docs.isEmpty()){
				if(v==this.doc1_img){
					doc = docs.get(0);
				}else if(v==this.doc2_img){
					doc = docs.get(0);
				}else if(v==this.doc1_title){
					doc = docs.get(0);
				}else if(v==this.doc2_title){
					doc = docs.get(0);
					
				}else if(v==this.grid2_img1){
					doc = docs.get(0);
				}else if(v==this.grid3_img1){
					doc = docs.get(0);
				}else if(v==this.grid2_img2){
					// Guarded because a two-item grid may hold a single inner document;
					// docs.get(1) would otherwise throw.
					doc = docs.size()>1 ? docs.get(1) : null;
					
				}else if(v==this.grid3_img2){
					doc = docs.size()>1 ? docs.get(1) : null;
					
				}else if(v==this.grid3_img3){
					doc = docs.size()>2 ? docs.get(2) : null;
				}else if(v==this.grid2_title1){
					doc = docs.get(0);
				}else if(v==this.grid3_title1){
					doc = docs.get(0);
					
				}else if(v==this.grid2_title2){
					doc = docs.size()>1 ? docs.get(1) : null;
				}else if(v==this.grid3_title2){
					doc = docs.size()>1 ? docs.get(1) : null;
					
				}else if(v==this.grid3_title3){
					doc = docs.size()>2 ? docs.get(2) : null;
				}
				
			}
			
		}
		
		return doc;
	}


	/**
	 * Acts only when both the row item and the resolved inner document exist; a type matching none
	 * of the three constants opens nothing.
	 */
	private void onItemClick(RecommendInnerDoc doc) {
		if(this.doc!=null && doc!=null){
			// 16000: video, 12000: movie, 15000: rich text
			if(doc.getType() == ShareConfig.ShareVideo){
				String targetId = doc.getId();
				   
				   // The video screen gets title, id, text and img extras, while the movie and
				   // article screens below get only id and title.
				   Intent intent = new Intent(getContext(), VideoDetailActivity.class);
				   String title = doc.getTitle();
				   String text = doc.getDesc();
				   String img = doc.getImg();
				   intent.putExtra("title", title);
			       intent.putExtra("id", targetId);
			       intent.putExtra("text", text);
			       intent.putExtra("img", img);
				   getContext().startActivity(intent);
			}else if(doc.getType() == ShareConfig.ShareMovie){
				String targetId = doc.getId();
				   
				   Intent intent = new Intent(getContext(), MovieDetailActivity.class);
				   String title = doc.getTitle();
			       intent.putExtra("id", targetId);
			       intent.putExtra("title", title);
				   getContext().startActivity(intent);
			}else if(doc.getType() == ShareConfig.ShareArticle){
				String targetId = doc.getId();
				   
				   Intent intent = new Intent(getContext(), RichTextViewActivity.class);
				   String title = doc.getTitle();
			       intent.putExtra("id", targetId);
			       intent.putExtra("title", title);
				   getContext().startActivity(intent);
			}
		}
		  
	}


	/**
	 * The type argument is not read; this constructor sets up the row exactly as the one-argument
	 * constructor does.
	 */
	public RecommendListItemView(Context context, int type) {
		super(context);
		
		initViewItem(context);
	}

	public RecommendListItemView(Context context) {
		super(context);
		
		initViewItem(context);
	}
	
	private void initViewItem(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns this view, so each findViewById below searches
		// the inflated children of this row. Each cast throws if the layout holds a different view
		// class under that id.
		View layout = inflater.inflate(R.layout.gridv_list_item_view, this,
				true);
		
		this.grid2_layout = layout.findViewById(R.id.grid2_layout);
		this.grid3_layout = layout.findViewById(R.id.grid3_layout);
		this.doc1_layout = layout.findViewById(R.id.doc1_layout);
		doc1_title_main = (TextView)layout
				.findViewById(R.id.doc1_title_main);
		
		doc1_title_main_layout = layout.findViewById(R.id.doc1_title_main_layout);
		
		doc1_img = (ImageView)layout
				.findViewById(R.id.doc1_img_1);
		this.doc1_img_mark = (TextView)layout
				.findViewById(R.id.doc1_img_1_mark);
		
		doc1_title = (TextView)layout
				.findViewById(R.id.doc1_title_1);
		this.doc1_title_mark = (TextView)layout
				.findViewById(R.id.doc1_title_1_mark);
		doc1_text = (TextView)layout
				.findViewById(R.id.doc1_desc_1);
		
		this.doc2_layout = layout.findViewById(R.id.doc2_layout);
		doc2_title_main = (TextView)layout
				.findViewById(R.id.doc2_title_main);
		doc2_title_main_layout = layout.findViewById(R.id.doc2_title_main_layout);
		doc2_img = (ImageView)layout
				.findViewById(R.id.doc2_img_1);
		this.doc2_img_mark = (TextView)layout
				.findViewById(R.id.doc2_img_1_mark);
		
		doc2_title = (TextView)layout
				.findViewById(R.id.doc2_title_1);
		this.doc2_title_mark = (TextView)layout
				.findViewById(R.id.doc2_title_1_mark);
		
		doc2_text = (TextView)layout
				.findViewById(R.id.doc2_desc_1);
		this.grid3_title_main_layout = layout.findViewById(R.id.grid3_title_main_layout);
		this.grid4_title_main_layout = layout.findViewById(R.id.grid4_title_main_layout);

		// The two-item grid fields take their views from the grid4 ids.
		this.grid2_img1 = (ImageView)layout
				.findViewById(R.id.grid4_img_1);
		this.grid2_img2 = (ImageView)layout
				.findViewById(R.id.grid4_img_2);
		this.grid2_img1_mark = (TextView)layout
				.findViewById(R.id.grid4_img_1_mark);
		this.grid2_img2_mark = (TextView)layout
				.findViewById(R.id.grid4_img_2_mark);
		

		this.grid2_title_main = (TextView)layout
				.findViewById(R.id.grid4_title_main);
		
		
		this.grid2_title1 = (TextView)layout
				.findViewById(R.id.grid4_title_1);
		this.grid2_title2 = (TextView)layout
				.findViewById(R.id.grid4_title_2);
		this.grid2_title1_mark = (TextView)layout
				.findViewById(R.id.grid4_title_1_mark);
		this.grid2_title2_mark = (TextView)layout
				.findViewById(R.id.grid4_title_2_mark);
		
		this.grid2_text1 = (TextView)layout
				.findViewById(R.id.grid4_desc_1);
		this.grid2_text2 = (TextView)layout
				.findViewById(R.id.grid4_desc_2);

		grid3_img1 = (ImageView)layout
				.findViewById(R.id.grid3_img_1);
		grid3_img2 = (ImageView)layout
				.findViewById(R.id.grid3_img_2);
		grid3_img3 = (ImageView)layout
				.findViewById(R.id.grid3_img_3);
		
		grid3_img1_mark = (TextView)layout
				.findViewById(R.id.grid3_img_1_mark);
		grid3_img2_mark = (TextView)layout
				.findViewById(R.id.grid3_img_2_mark);
		grid3_img3_mark = (TextView)layout
				.findViewById(R.id.grid3_img_3_mark);
		
		grid3_title_main = (TextView)layout
				.findViewById(R.id.grid3_title_main);
		grid3_title1 = (TextView)layout
				.findViewById(R.id.grid3_title_1);
		grid3_title2 = (TextView)layout
				.findViewById(R.id.grid3_title_2);
		grid3_title3 = (TextView)layout
				.findViewById(R.id.grid3_title_3);
		
		grid3_title1_mark = (TextView)layout
				.findViewById(R.id.grid3_title_1_mark);
		grid3_title2_mark = (TextView)layout
				.findViewById(R.id.grid3_title_2_mark);
		grid3_title3_mark = (TextView)layout
				.findViewById(R.id.grid3_title_3_mark);
		
		grid3_text1 = (TextView)layout
				.findViewById(R.id.grid3_desc_1);
		grid3_text2 = (TextView)layout
				.findViewById(R.id.grid3_desc_2);
		grid3_text3 = (TextView)layout
				.findViewById(R.id.grid3_desc_3);
		
		// Only images and titles are made clickable; description and mark views are not
		// registered.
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
	 * A null item is stored but leaves the views as they were, with no hiding or loading.
	 */
	public void setDoc(RecommendItem doc) {
		this.doc = doc;
		
		if(this.doc!=null){
			// Hiding first clears whichever section a previous item made visible, so only the
			// section loaded next stays shown; a type matching no constant leaves every section
			// hidden.
			this.hideAllLayout();
			
			String type = this.doc.getType();
			// Calling equals on the constant lets a null type fall through without throwing.
			if( RecommendItem.Type_Grid2.equals(type) ){
				this.loadGrid2(doc);
			}else if(RecommendItem.Type_Grid3.equals(type)){
				this.loadGrid3(doc);
			}else if(RecommendItem.Type_Doc1.equals(type)){
				
				this.loadDoc1(doc);
			}else if(RecommendItem.Type_Doc2.equals(type)){
				
				this.loadDoc2(doc);
			}
		}
	}

	/**
	 * The main title text is always set, but its wrapper becomes visible only for a non-empty
	 * title, since hideAllLayout has just hidden it.
	 */
	private void loadGrid2(RecommendItem doc) {
		this.grid2_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		//设置标题
		if(!StringUtils.isEmpty(docT)){
			this.grid4_title_main_layout.setVisibility(View.VISIBLE);
		}
		this.grid2_title_main.setText(docT);
		
		ArrayList<RecommendInnerDoc> docs = doc.getDocs();
		// The loop runs over every inner document, but setGrid2_doc fills only positions 0 and 1.
		// With three docs, the third is ignored, and a null entry skips its slot.
		for(int i=0;i<docs.size();i++){
			RecommendInnerDoc innerDoc = docs.get(i);
			if(innerDoc!=null){
				
				this.setGrid2_doc(i,innerDoc.getImg(),innerDoc.getTitle(),innerDoc.getDesc(),innerDoc.getImg_mark(),innerDoc.getTitle_mark());
			}
		}
	}

	/**
	 * Only the first inner document is shown in this style; an empty or null list leaves just the
	 * main title filled.
	 */
	private void loadDoc1(RecommendItem doc) {
		
		this.doc1_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			
			this.doc1_title_main_layout.setVisibility(View.VISIBLE);
		}
		
		this.doc1_title_main.setText(docT);
		
		ArrayList<RecommendInnerDoc> docs = doc.getDocs();
		// Returning here keeps docs.get(0) from throwing on an empty list.
		if(docs==null||docs.size()==0){
			return;
		}
		RecommendInnerDoc innerDoc = docs.get(0);
		if(innerDoc!=null){
			
			this.setDocStyle_1(innerDoc.getImg(),innerDoc.getTitle(),innerDoc.getDesc(),innerDoc.getImg_mark(),innerDoc.getTitle_mark());
		}
	}

	private void loadDoc2(RecommendItem doc) {
		this.doc2_layout.setVisibility(View.VISIBLE);
		
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			this.doc2_title_main_layout.setVisibility(View.VISIBLE);
		}
		this.doc2_title_main.setText(docT);
		
		ArrayList<RecommendInnerDoc> docs = doc.getDocs();
		if(docs==null||docs.size()==0){
			return;
		}
		RecommendInnerDoc innerDoc = docs.get(0);
		if(innerDoc!=null){
			
			this.setDocStyle_2(innerDoc.getImg(),innerDoc.getTitle(),innerDoc.getDesc(),innerDoc.getImg_mark(),innerDoc.getTitle_mark());
		}
	}
	
	/**
	 * Fills the second single-document style; the mark texts are set, but their visibility is left
	 * as hideAllLayout set it.
	 */
	private void setDocStyle_2(String img, String title, String desc, String img_mark, String title_mark) {
		
		GlideUtil.displayImage(img, doc2_img);
		doc2_title.setText(title);
		doc2_text.setText(desc);
		doc2_title_mark.setText(title_mark);
		doc2_img_mark.setText(img_mark);
	}

	private void setDocStyle_1(String img, String title, String desc, String img_mark, String title_mark) {
		
		GlideUtil.displayImage(img, doc1_img);
		doc1_title.setText(title);
		doc1_text.setText(desc);
		doc1_title_mark.setText(title_mark);
		doc1_img_mark.setText(img_mark);
		
		//暂时不显示标签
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
	 * Resets all four sections, their title wrappers and every image and title mark to GONE;
	 * setDoc relies on this before each load.
	 */
	private void hideAllLayout() {
		this.grid3_layout.setVisibility(View.GONE);
		this.grid3_title_main_layout.setVisibility(View.GONE);
		
		this.grid2_layout.setVisibility(View.GONE);
		this.grid4_title_main_layout.setVisibility(View.GONE);
		
		this.doc1_layout.setVisibility(View.GONE);
		this.doc1_title_main_layout.setVisibility(View.GONE);
		this.doc2_layout.setVisibility(View.GONE);
		this.doc2_title_main_layout.setVisibility(View.GONE);
		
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
	 * Same pattern as loadGrid2, but with up to three slots; setGrid3_doc ignores positions from 3
	 * on.
	 */
	private void loadGrid3(RecommendItem doc) {
		this.grid3_layout.setVisibility(View.VISIBLE);
		String docT = this.doc.getTitle();
		if(!StringUtils.isEmpty(docT)){
			this.grid3_title_main_layout.setVisibility(View.VISIBLE);
		}
		this.grid3_title_main.setText(docT);
		
		ArrayList<RecommendInnerDoc> docs = doc.getDocs();
		for(int i=0;i<docs.size();i++){
			RecommendInnerDoc innerDoc = docs.get(i);
			if(innerDoc!=null){
				this.setGrid3_doc(i,innerDoc.getImg(),innerDoc.getTitle(),innerDoc.getDesc(),innerDoc.getImg_mark(),innerDoc.getTitle_mark());
			}
		}
	}


	/**
	 * Dispatches an inner document position to one of the three grid3 slots; any other index does
	 * nothing.
	 */
	private void setGrid3_doc(int i, String img, String title, String desc,
			String img_mark, String title_mark) {
		if(i==0){
			setGrid3_doc1(img, title, desc, img_mark, title_mark);
		}else if(i==1){
			setGrid3_doc2(img, title, desc, img_mark, title_mark);
		}else if(i==2){
			setGrid3_doc3(img, title, desc, img_mark, title_mark);
		}
		
	}


	/**
	 * Dispatches position 0 or 1 to the two-item grid slots, which are the grid4-id views; any
	 * other index does nothing.
	 */
	private void setGrid2_doc(int i, String img, String title, String desc,
			String img_mark, String title_mark) {
		if(i==0){
			setGrid4_doc1(img, title, desc, img_mark, title_mark);
		}else if(i==1){
			setGrid4_doc2(img, title, desc, img_mark, title_mark);
		}
		
	}


	/**
	 * Fills the first two-item grid slot: the image loads through GlideUtil, and the title,
	 * description and both mark texts are set directly.
	 */
	private void setGrid4_doc1(String img, String title, String desc,
			String img_mark, String title_mark) {
		
		GlideUtil.displayImage(img, this.grid2_img1);
		this.grid2_title1.setText(title);
		this.grid2_text1.setText(desc);
		this.grid2_title1_mark.setText(title_mark);
		this.grid2_img1_mark.setText(img_mark);
		
	}
	
	private void setGrid3_doc1(String img, String title, String desc,
			String img_mark, String title_mark) {
		
		GlideUtil.displayImage(img, this.grid3_img1);
		this.grid3_title1.setText(title);
		this.grid3_text1.setText(desc);
		this.grid3_title1_mark.setText(title_mark);
		this.grid3_img1_mark.setText(img_mark);
		
	}
	
	private void setGrid4_doc2(String img, String title, String desc,
			String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid2_img2);
		this.grid2_title2.setText(title);
		this.grid2_text2.setText(desc);
		this.grid2_title2_mark.setText(title_mark);
		this.grid2_img2_mark.setText(img_mark);
	}
	
	private void setGrid3_doc2(String img, String title, String desc,
			String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid3_img2);
		this.grid3_title2.setText(title);
		this.grid3_text2.setText(desc);
		this.grid3_title2_mark.setText(title_mark);
		this.grid3_img2_mark.setText(img_mark);
	}

	private void setGrid3_doc3(String img, String title, String desc,
			String img_mark, String title_mark) {
		GlideUtil.displayImage(img, this.grid3_img3);
		this.grid3_title3.setText(title);
		this.grid3_text3.setText(desc);
		this.grid3_title3_mark.setText(title_mark);
		this.grid3_img3_mark.setText(img_mark);
		
	}

}
