/*
 * Preview screen for choosing images from the current local folder. A pager shows the folder's
 * images, a checkbox marks the shown one as selected, and a strip of up to five thumbnails around
 * it lets the user jump between pages. selectedImgs starts from the intent and is capped at Max;
 * the finish button shows the count and is enabled only when something is selected. Every page
 * change, from the pager, from a thumbnail tap or at start-up, goes through onPageChanged, which
 * rebuilds the strip, the size label, the indicator and the checkbox. Back, the left button and
 * finish all return the selection to the caller.
 */
package com.zalvarex.photo.img.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.viewer.ChattingImageThumbAdapter;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.LocalImageFS;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.ImageUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ImageViewFsSelectActivity extends AppBaseActivity implements View.OnClickListener
{
	/**
	 * Upper limit on selected images, also shown in the finish button text.
	 */
	public static final int Max = 9;
	
	int type = PicUploadTypes.Type_Photo_Upload;
	/**
	 * Holds raw folder paths from LocalImageFS, not the display URLs in dispImgs; the check logic
	 * compares against the raw paths.
	 */
	ArrayList<String> selectedImgs = new ArrayList<String>();
	TextView indicatorText = null;
	ImagePagerFragment imagePagerFragment = null;
	TextView sizeView = null;
	
	String id = "";	
	CheckBox imageCheck = null;
	/**
	 * Display URLs used by the pager and the thumbnail strip. The checkbox logic uses the same
	 * index into the raw folder list, so the two lists must stay aligned.
	 */
	ArrayList<String> dispImgs = new ArrayList<String>();
	
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageSelected(int index) {
			onPageChanged(index);			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int index) {
		}		
	};

	GridView thumbListView = null;
	/**
	 * Position of the shown image within the thumbnail strip, set by getSelectedNearPicList.
	 */
	int navInIndex = 0;
	/**
	 * Page index of the strip's first thumbnail, so a tap on thumbnail pos goes to page
	 * startPageIndex+pos.
	 */
	int startPageIndex = 0;
	/**
	 * Page currently shown; onImageChecked uses it to find which image to mark.
	 */
	int currentSelectIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		indicatorText = (TextView)findViewById(R.id.indicator);
		thumbListView = (GridView)findViewById(R.id.images);
		imageCheck = (CheckBox)findViewById(R.id.image_check);
		imageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onImageChecked(isChecked);
			}			
		});
		sizeView = (TextView)findViewById(R.id.file_size);
		selectedImgs = getIntent().getStringArrayListExtra("imgs_selected");
		if(selectedImgs==null){
			selectedImgs = new ArrayList<String>();
		}
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);		
		int index = getIntent().getIntExtra("idx", 0);
		currentSelectIndex = index;
				
		String tag = ImagePagerFragment.class.getSimpleName();
		Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);
		dispImgs = ImageUtil.processImageDisplayUrl(LocalImageFS.getCurrentFolder().getImgs());
		if(fr==null){
			ImagePagerFragment ipf = new ImagePagerFragment();
			ipf.init(dispImgs,index);
			ipf.setPageChangedListener(pageListener);
			imagePagerFragment = ipf;
			fr = ipf;
			int total = dispImgs.size();
			indicatorText.setText((index+1)+"/"+total);
			fr.setArguments(getIntent().getExtras());
			// Called directly so the strip, the size label, the indicator and the checkbox reflect
			// the opening image.
			onPageChanged(index);
		}else{
			imagePagerFragment = (ImagePagerFragment)fr;
			imagePagerFragment.init(dispImgs,index);
			imagePagerFragment.setPageChangedListener(pageListener);
			onPageChanged(index);
		}
		setTitle(R.string.empty);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fr, tag).commit();
		String title = getString(R.string.pic);
		String titleText = getString(R.string.finish);
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, titleText, title, null, this);
		setImageFinishBtn();
		getTopBarView().getRightText().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onFinishCompleted(v);
			}			
		});
	}
	
	private void onFinishCompleted(View v)
	{
		onFinishClick(true);
	}	
	
	private void setImageFinishBtn()
	{
		String titleText = getString(R.string.finish);
		if(selectedImgs!=null && selectedImgs.size()>0){
			// With 3 selected, the text becomes the finish label followed by "(3/9)".
			titleText = titleText + "(" + selectedImgs.size() +"/"+ String.valueOf(Max)+")";
			getTopBarView().setRightBtnEnable(true);
		}else{
			getTopBarView().setRightBtnEnable(false);
		}
		getTopBarView().setRightButtonText(titleText);
	}
	
	private void onImageChecked(boolean isChecked)
	{
		ArrayList<String> allImages = LocalImageFS.getCurrentFolder().getImgs();
		String img = allImages.get(currentSelectIndex);
		if(isChecked){
			if(selectedImgs.size()>=Max){
				ToastUtil.showMessage(getString(R.string.reach_max_pics));
				// Unchecking calls onImageChecked again with false; that call finds the image
				// absent and only refreshes the button.
				imageCheck.setChecked(false);
				return;
			}
			if(selectedImgs.contains(img)==false){
				selectedImgs.add(img);
			}
		}else{
			if(selectedImgs.contains(img)){
				selectedImgs.remove(img);
			}
		}
		setImageFinishBtn();
	}
	
	// Picks up to five thumbnails around the selected image and stores
	// the selected image's position among them in navInIndex.
	public ArrayList<String> getSelectedNearPicList(int selectedIdx)
	{
		 ArrayList<String> firstSelectedPics = new ArrayList<String>();
		 ArrayList<String> picListAll = dispImgs;
	     // An empty list returns an empty result and leaves navInIndex unchanged; otherwise
	     // selectedIdx must be a valid index.
	     if (picListAll.size() != 0){
		     ArrayList<String> leftListInverse = new ArrayList<String>();
		     // Collects at most four images to the left, nearest first; the next loop reverses
		     // them into page order.
		     for(int i = selectedIdx-1;i>=0;i--){
		    	 if(i>=selectedIdx-4){
		    		 leftListInverse.add(picListAll.get(i));
		    	 }
		     }
		     for(int i = leftListInverse.size()-1;i>=0;i--){
		    	 firstSelectedPics.add(leftListInverse.get(i));
		     }

		     int leftSize = firstSelectedPics.size();
		     
		     firstSelectedPics.add(picListAll.get(selectedIdx));
		     
		     // Adds at most four images to the right, so the candidate list holds up to nine
		     // images with the selection at leftSize.
		     for(int i = selectedIdx+1;i<picListAll.size();i++){
		    	 if(i>selectedIdx+4){
		    		 break;
		    	 }
		    	 firstSelectedPics.add(picListAll.get(i));
		     }
		     
		     int picsize = firstSelectedPics.size();
		     
		     ArrayList<String> retlist = new ArrayList<String>();
		     // Near the start: for selectedIdx 1 of 10, the candidates are pages 0 to 5 and
		     // leftSize is 1, so pages 0 to 4 are kept and navInIndex is 1.
		     if(leftSize<=2){
		    	 int sz = 5;
		    	 if(firstSelectedPics.size()<=5) sz = firstSelectedPics.size();
		    	 for(int i=0;i<sz;i++){
		    		 retlist.add(firstSelectedPics.get(i));
		    	 }
		    	 navInIndex = leftSize;
		     }else if(leftSize+2>=picsize){
		    	 int start = picsize - 5;
		    	 if(start<0) start = 0;
		    	 for(int i=start;i<picsize;i++){
		    		 retlist.add(firstSelectedPics.get(i));
		    	 }
		    	 // Position of the selection within the window that begins at start.
		    	 navInIndex = leftSize - start;
		     }else{
		    	 // In the middle the selection is centred: for selectedIdx 6 of 10, the candidates
		    	 // are pages 2 to 9 and leftSize is 4, so start is 2 and pages 4 to 8 are kept.
		    	 navInIndex = 2;
		    	 int start = leftSize-2;
		    	 for(int i=0;i<5;i++){
		    		 retlist.add(firstSelectedPics.get(start));
		    		 start++;
		    	 }
		     }
		     
		     firstSelectedPics = retlist;
	    
	     }
	     return firstSelectedPics;
	}
	
	public void onPageChanged(int index)
	{
		// Set before setChecked below, because that call can fire onImageChecked, which must act
		// on the new page's image; the add or remove it triggers then finds nothing to change.
		currentSelectIndex = index;
		ArrayList<String> nearImgs = getSelectedNearPicList(index);		
		if(nearImgs!=null && nearImgs.size()>0){
			// A new adapter is built on every page change, with the shown image's slot passed
			// through setNavInIndex.
			ChattingImageThumbAdapter adapter = new ChattingImageThumbAdapter(this,nearImgs,  R.layout.grid_img_item);
			adapter.setNavInIndex(navInIndex);
			thumbListView.setAdapter(adapter);
			// Example: page 6 with navInIndex 2 gives 4, so thumbnail 0 maps back to page 4.
			startPageIndex = index - navInIndex;
			adapter.setImageThumbListener(new ChattingImageThumbAdapter.ImageThumbListener(){
				@Override
				public void onImageClicked(int pos) {
					selectPic(pos);
				}				
			});
		}
				
		if(index>=0 && index<dispImgs.size()){
			String img = dispImgs.get(index).replaceAll("file://", "");
			String fz = FileUtil.fileSizeText(img);		
			sizeView.setText(fz);
		}		
		
		if(indicatorText!=null){			
			int total = dispImgs.size();
			indicatorText.setText((index+1)+"/"+total);
		}
		
		ArrayList<String> allImages = LocalImageFS.getCurrentFolder().getImgs();
		String img = allImages.get(index);
		if(selectedImgs.contains(img)){
			imageCheck.setChecked(true);
		}else{
			imageCheck.setChecked(false);
		}
	}
	
	public void selectPic(int pos)
	{
		int fpos = startPageIndex+pos;
		if(fpos>=0 && fpos<dispImgs.size()){
			imagePagerFragment.setPage(fpos);
		}
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.image_view_fs;
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Leaves the way the back key does, returning the selection with finished set to
			// false.
			case R.id.btn_left:
				onFinishClick(false);
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onFinishClick(false);
	}

	/**
	 * Always returns RESULT_OK with the current selection; finished records whether the finish
	 * button was used.
	 */
	private void onFinishClick(boolean finished)
	{
		Intent intent = new Intent(this,ImagePickerActivity.class);
		intent.putStringArrayListExtra("imgs", selectedImgs);
		intent.putExtra("finished", finished);
		setResult(RESULT_OK,intent);
		finish();
	}
}
