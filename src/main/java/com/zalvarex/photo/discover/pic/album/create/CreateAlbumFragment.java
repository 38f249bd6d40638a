package com.zalvarex.photo.discover.pic.album.create;

import com.zalvarex.photo.discover.goods.GoodsAlbumCreateFragment;

/**
 * The album name box of CreateAlbumActivity. The form is the goods side's album form (one name
 * field, getName() = the typed name, trimmed), so it is written once there.
 */
public class CreateAlbumFragment extends GoodsAlbumCreateFragment {
}
