/*
 * Shows the urls of an "imgs" rich-text node as swipeable pages with a "current/total" counter,
 * and forwards taps to a RichPageEditNodeActionListener. setHtmlPageNode stores the node and calls
 * loadRichTextNode. That method turns each url into a PicListItem and hands the list to
 * loadPicList, which sizes the pager and refills ImageAdapter. Deleting or adding images first
 * edits the node's url list, then reloads the whole pager and re-runs setPageSelected. That makes
 * currentSelectedPage the state shared by the pager, the counter and those edits. The add button
 * only calls the listener's addImageSet, while addImageSetMore inserts paths passed in from
 * outside.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * A view showing a set of images in a pager, with buttons to add and delete images.
 */
public class RichImageSetEditView extends RelativeLayout {
	private ViewPager pager = null;
	private View closeBtn = null;
	private TextView pager_text = null;
	private View addBtn = null;
	private View delBtn = null;
	/**
	 * Index of the page on screen. Swipes and the delete and add paths set it, and loadPicList
	 * uses it to reopen the pager on that page after a reload.
	 */
	int currentSelectedPage = 0;
	ImageAdapter mAdapter = new ImageAdapter();
	/**
	 * Image dimensions copied from the node. loadPicList resizes the pager only when both are
	 * above zero.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Only stored here; nothing in this class reads it.
	 */
	private String originUrl;
	OnClosedHandler closeListener = null;
	
	private RichTextNode htmlPageNode;
	private RichPageEditNodeActionListener actionListener;
	
	
	interface OnClosedHandler {
		public void onCloseClick(String text,RichImageSetEditView rn);
	}
	public RichTextNode getHtmlPageNode() {
		return htmlPageNode;
	}

	
	public RichImageSetEditView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public RichImageSetEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private Context mContext;

	
	private void initView(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.rich_image_set_edit, this, true);
		pager = (ViewPager)layout.findViewById(R.id.pager);
		
		pager.setAdapter(mAdapter);
		addBtn = layout.findViewById(R.id.btn_add_img);
		delBtn = layout.findViewById(R.id.btn_del_img);
		
		
		addBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				addImageSet();
			}
			
		});
		delBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				deleteCurrentImage();
			}
			
		});
		
		// Only onPageSelected acts, keeping currentSelectedPage and the counter in step with
		// swipes.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				setPageSelected(position);
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
		pager_text = (TextView)layout.findViewById(R.id.pager_text);
		// Tapping the body reports the view as selected. The long-press handler below returns
		// true, so a long press does not also fire this tap.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(actionListener!=null)
				{
					actionListener.OnSelected(null,RichImageSetEditView.this);
				}
				
			}
		});
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				if(actionListener!=null)
				{
					
					actionListener.OnLongClick(null, RichImageSetEditView.this);
				}
				
				return true;
			}
			
		});
		closeBtn = layout.findViewById(R.id.close_button);
		closeBtn.setClickable(true);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClicked(v);
			}
		});
		// A long press on the close button selects the view first, then reports the long press, in
		// that order.
		closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(actionListener!=null)
				{
					actionListener.OnSelected(null,RichImageSetEditView.this);
					actionListener.OnLongClick(null, RichImageSetEditView.this);
				}
				return true;
			}
			
		});
	}
	private void addImageSet()
	{
		if(actionListener!=null)
		{
			actionListener.addImageSet(null, this);
		}
	}
	private void deleteCurrentImage()
	{
		if(htmlPageNode!=null)
		{
			
			// The last url cannot be deleted, so this path always leaves at least one image in the
			// set.
			if(htmlPageNode.getUrls().size()<=1)
			{
				ToastUtil.showMessage(getContext().getString(R.string.last_img_not_del));
				return;
			}
			else
			{
				htmlPageNode.removeUrl(currentSelectedPage);
				// Moves the selection to the previous page, clamped at zero. Deleting index 2 of 3
				// leaves index 1 and shows "2/2"; deleting index 0 gives -1, which is clamped to
				// 0.
				currentSelectedPage--;
				if(currentSelectedPage<=0)
				{
					currentSelectedPage = 0;
				}
				// currentSelectedPage is updated before the reload because loadPicList reopens the
				// pager at that index.
				loadRichTextNode(htmlPageNode);
				setPageSelected(currentSelectedPage);
			}
		}
	}
	private void setPageSelected(int position)
	{
		currentSelectedPage = position;
		// The counter is one-based: position 0 of 4 pages shows "1/4".
		String txt =( position+1)+"/"+mAdapter.getCount();
		
		pager_text.setText(txt);
	}
	public void addImageSetMore(ArrayList<String> uploadPath) {
		// A null or empty list of paths is ignored.
		if(uploadPath==null||uploadPath.size()==0)
		{
			return ;
		}
		if(htmlPageNode!=null)
		{
			
			// If the node already holds 1024 or more urls, a toast is shown and nothing is added.
			if(htmlPageNode.getUrls().size()>=1024)
			{
				ToastUtil.showMessage(getContext().getString(R.string.last_img_not_del));
				return;
			}
			else
			{
				if(currentSelectedPage<=0)
				{
					currentSelectedPage = 0;
				}
				// New paths go right after the current page, and the selection stays where it is.
				// On index 1 of 3, adding two paths inserts them at index 2, and the counter reads
				// "2/5".
				htmlPageNode.addUrls(currentSelectedPage+1, uploadPath);
				loadRichTextNode(htmlPageNode);
				setPageSelected(currentSelectedPage);
			}
		}
		
	}
	
	public void setOriginUrl(String url)
	{
		originUrl = url;
	}
	private void loadPicList(ArrayList<PicListItem> itemList)
	{
		if(height>0&&width>0)
		{
			// The cast assumes the pager sits in a LinearLayout; any other layout params would
			// throw ClassCastException.
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)pager.getLayoutParams();
			
			float screenW = MainApp.getInstance().getScreenWidth()-MainApp.getInstance().fromDPToPix(56);
			float screenH = MainApp.getInstance().getScreenHeight();
			// The pager height keeps the image's height-to-width ratio across the usable width,
			// capped at twice the screen height. For example, an 800x600 image on a usable width
			// of 900 px gives 675 px.
			float h_w = (float)height/(float)width;
			float heightNew = h_w*screenW;
			if(heightNew>screenH*2)
			{
				heightNew = screenH*2;
			}
			lp.height =(int) heightNew;
			pager.setLayoutParams(lp);
			
			
		}
		mAdapter.clear();
		// Setting the adapter again makes ViewPager drop its existing page views, so the pages are
		// rebuilt from the new list.
		pager.setAdapter(mAdapter);
		mAdapter.addPicList(itemList);
		mAdapter.notifyDataSetChanged();
		// This runs after notifyDataSetChanged, so the pager already knows the new page count when
		// the index is applied.
		pager.setCurrentItem(currentSelectedPage);
		
	}
	public void setHtmlPageNode(RichTextNode htmlPageNode) {
		// A null node is ignored, and the previously loaded node stays shown.
		if(htmlPageNode!=null)
		{
			this.htmlPageNode = htmlPageNode;
			loadRichTextNode(htmlPageNode);
			setPageSelected(0);
		}
		
		
	}
	private void loadRichTextNode(RichTextNode htmlPageNode)
	{
		ArrayList<String> urls = htmlPageNode.getUrls();
		width = htmlPageNode.getWidth();
		height = htmlPageNode.getHeight();
		// Pages are built only when the stored node's type is "imgs". For other types the pager
		// keeps its previous contents, though width and height are still updated.
		if(this.htmlPageNode.getType().equals("imgs"))
		{
			
			ArrayList<PicListItem> itemList = new ArrayList<PicListItem>();
			
			
			for(String itm: urls)
			{
				if(itm.startsWith("/"))
				{
					 //本地文件
					 itm="file://"+itm;
				}
				PicListItem picitem = new PicListItem(itm);
				itemList.add(picitem);
			}
			
			loadPicList(itemList);
		}
	}
	public void setActionListener(
			RichPageEditNodeActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void unselect()
	{
		setBackgroundColor(Color.rgb(221, 221, 221));
	}
	/**
	 * Highlights the view and hides the soft keyboard for this view's window.
	 */
	public void select()
	{
		setBackgroundColor(Color.rgb(102, 175, 233));
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE); 
		mgr.hideSoftInputFromWindow(getWindowToken(), 0); 
	}

	public void setCloseListener(OnClosedHandler closeListener) {
		this.closeListener = closeListener;
	}
	/**
	 * The close handler is told first, always with empty text, and then the action listener's
	 * OnClose runs.
	 */
	private void onCloseClicked(View v) {
		if (this.closeListener != null) {
			this.closeListener.onCloseClick("", this);
		}
		
		if(actionListener!=null)
		{
			actionListener.OnClose(null, this);
			
			if(actionListener!=null)
			{
				
			}
		}
	}
	private class ImageAdapter extends PagerAdapter{
	      
	      /**
	       * Items backing the pages; addPicList replaces them as a whole.
	       */
	      ArrayList<PicListItem> imageUrls = new ArrayList<PicListItem>();
	      private LayoutInflater inflater = LayoutInflater.from(getContext());
	      ImageAdapter(){
	      }
	      @Override
	      public void destroyItem(ViewGroup container, int position,
	         Object object) {
	    	  container.removeView((View) (object));
	      }

	      @Override
	      public int getCount() {
	         return imageUrls.size();
	      }
	      public ArrayList<PicListItem> getPicList()
	      {
	    	  return imageUrls;
	      }
	      PicListItem getPicItem(int index)
	      {
	         if(index>=0&&index<imageUrls.size())
	         {
	            return imageUrls.get(index);
	         }
	         else
	         {
	            return null;
	         }
	      }

	      @Override
	      public Object instantiateItem(ViewGroup view, int position){
	         // Each page is a newly inflated item whose image GlideUtil loads. The view itself is
	         // the key returned to ViewPager, which is why isViewFromObject compares by equality.
	         View imageLayout = inflater.inflate(R.layout.image_set_item, view, false);
	         
	         assert imageLayout != null;
	         ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
	         GlideUtil.displayImage(imageUrls.get(position).getImg(), imageView);
	         view.addView(imageLayout, 0);
	         return imageLayout;
	      }

	      @Override
	      public boolean isViewFromObject(View view, Object object) {
	         return view.equals(object);
	      }

	      @Override
	      public void restoreState(Parcelable state, ClassLoader loader) {
	      }

	      /**
	       * Returning null means no adapter state is saved, so restoreState has nothing to
	       * restore.
	       */
	      @Override
	      public Parcelable saveState() {
	         return null;
	      }
	      public void clear()
	      {
	    	  imageUrls.clear();
	      }
	      public void addPicList(ArrayList<PicListItem> picList)
	      {
	    	  this.clear();
	    	  for(PicListItem item: picList)
	    	  {
	    		  imageUrls.add(item);
	    	  }
	      }
	}
}
