package com.zalvarex.photo.discover.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvarex.photo.R;

/**
 * The album name box of GoodsAlbumCreateActivity.
 */
public class GoodsAlbumCreateFragment extends Fragment {

	private EditText nameEdit = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.goods_album_create, container, false);
		nameEdit = (EditText) v.findViewById(R.id.album_name_edit);
		return v;
	}

	/**
	 * The typed name, trimmed; "" before the view exists.
	 */
	public String getName() {
		if (nameEdit == null) {
			return "";
		}
		return nameEdit.getText().toString().trim();
	}
}
