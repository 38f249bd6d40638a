/*
 * Builds the same-city screen: a tabbed pager whose channel list comes from CityChannels, plus a
 * shortcut toolbar that opens posting and creation screens. getLayoutId, getUserChannelLists and
 * initFragment are overrides used by ViewPagerFragment. initFragment maps each channel name to a
 * child list fragment and keeps a reference to it in a field. setCity later walks those fields, so
 * only tabs already created get the new city and a refresh.
 */
package com.zalvarex.photo.samecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.circle.CircleActivity;
import com.zalvarex.photo.discover.circle.CircleItemTextActivity;
import com.zalvarex.photo.discover.circle.CirclePostArticleActivity;
import com.zalvarex.photo.discover.circle.CityCircleItemListFragment;
import com.zalvarex.photo.discover.samecity.shops.ShopGridFragment;
import com.zalvarex.photo.discover.travel.TravelGridFragment;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.TopicCircleCityListFragment;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.video.channels.VideoChannelsCityListFragment;
import com.zalvarex.photo.video.channels.create.VideoChannelAddActivity;

import java.util.ArrayList;

public class CityFragment extends ViewPagerFragment
{

	/**
	 * One field per channel child; each stays null until initFragment builds that channel, and
	 * setCity skips the nulls.
	 */
	TravelGridFragment travelGridFragment = null;
	CityHotListFragment recommendListFragment = null;
	CityCircleItemListFragment circleListFragment = null;
	TopicCircleCityListFragment cityCircleFragment = null;
	VideoChannelsCityListFragment cityVideoChannelFragment = null;

	ShopGridFragment stuidoFragment = null;
	ShopGridFragment foodFragment = null;
	ShopGridFragment sportFragment = null;
	ShopGridFragment beautifyFragment = null;
	ShopGridFragment entertainFragment = null;

	@Override
    protected int getLayoutId()
	{
	    return R.layout.fragment_city_same;
    }

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists()
    {
    	// The photo app gets the three-entry photoChannels list; any other app value gets
    	// mainChannels.
    	return (ServerConfig.APP_Name ==  ServerConfig.APP_Photo) ?  CityChannels.photoChannels : CityChannels.mainChannels;
    }

	/**
	 * Read only in onCreateView, so setHasToolbar must be called before the view is created to
	 * have any effect.
	 */
	boolean hasToolbar = true;

	public void setHasToolbar(boolean hasToolbar)
	{
		this.hasToolbar = hasToolbar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The shortcut views below are looked up in the view returned by the base class.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		View shortcut_toolbar = v.findViewById(R.id.shortcut_toolbar);
		if (hasToolbar)
		{
			shortcut_toolbar.setVisibility(View.VISIBLE);
		} else
		{
			shortcut_toolbar.setVisibility(View.GONE);
		}

		// 游客模式不显示
		if (PreferenceUtils.isUserVisitor())
		{
			shortcut_toolbar.setVisibility(View.GONE);
		} else
		{
			shortcut_toolbar.setVisibility(View.VISIBLE);
		}


		// Each shortcut button only forwards to one of the private launcher methods below.
		View post_img = v.findViewById(R.id.post_img_action);
		View post_text_action = v.findViewById(R.id.post_text_action);
		View post_video_action = v.findViewById(R.id.post_video_action);
		View post_article_action = v.findViewById(R.id.post_article_action);
		View post_position_action = v.findViewById(R.id.post_position_action);
		View create_circle_action = v.findViewById(R.id.create_circle_action);
		View create_channel_action = v.findViewById(R.id.create_channel_action);

		post_text_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPostText();
			}
		});

		post_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPostImage();
			}
		});

		// 分享视频
		post_video_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPostVideo();
			}
		});

		post_article_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPostArticle();
			}
		});

		// 我的位置
		post_position_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPostPostion();
			}
		});

		// 创建圈子
		create_circle_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCreateTopicCircle();
			}
		});

		// 创建频道
		create_channel_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCreateChannel();
			}
		});

		return v;
	}

	private void onPostText()
	{
		// 文字
		Intent intent = new Intent(getActivity(), CircleItemTextActivity.class);
		// Every posting launcher except the article one passes the city stored in preferences, not
		// a value held by this fragment.
		intent.putExtra("city", PreferenceUtils.getCity());
		startActivity(intent);
	}

	private void onCreateTopicCircle()
	{
		// 创建圈子
		Intent intent = new Intent(getActivity(), TopicCircleAddActivity.class);
		intent.putExtra("city", PreferenceUtils.getCity());
		startActivity(intent);
	}

	private void onCreateChannel()
	{
		// 创建频道
		Intent intent = new Intent(getActivity(), VideoChannelAddActivity.class);
		intent.putExtra("city", PreferenceUtils.getCity());
		startActivity(intent);
	}

	private void onPostArticle()
	{
		// The article screen is started without a city extra.
		Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
		startActivity(i);

	}

	private void onFriendCircle()
	{
		Activity act = getActivity();
		Intent intent = new Intent(act, CircleActivity.class);
		intent.putExtra("hasMenu", true);
		act.startActivity(intent);
	}

	private void onPostImage()
	{
		// 打开图片选择器并上传，type-表示页面的功能（例如是圈子还是店铺封面）
		Intent i = new Intent(getActivity(), ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
		i.putExtra("city", PreferenceUtils.getCity());
		startActivity(i);
	}

	private void onPostPostion()
	{
		// Uses the fragment's context rather than getActivity, and starts the map screen from that
		// context.
		Context context = getContext();
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("city", PreferenceUtils.getCity());
		context.startActivity(intent);

	}

	private void onPostVideo()
	{
		// 视频
		Intent i = new Intent(getActivity(), CloudDiskVideoShareUploadActivity.class);
		// circleId is never reassigned in this class, so the video screen always gets the field's
		// initial value.
		i.putExtra("circleId", circleId);
		i.putExtra("city", PreferenceUtils.getCity());
		startActivity(i);

	}

	private String circleId = "";

	@Override
    protected Fragment initFragment(String channelName)
	{
		// Falls back to an empty Fragment when no branch matches, so an unknown channel name shows
		// a blank tab instead of failing.
		Fragment f = null;
		// The city is read once, when the tab is built; later changes reach the child only through
		// setCity.
		String cityName = PreferenceUtils.getCity();

		// 推荐 and 热门 both map to the same recommendation list, which gets no setup here.
		if (channelName.equals("推荐") || channelName.equals("热门"))
		{
			recommendListFragment = new CityHotListFragment();
			f = recommendListFragment;

		}  else if (channelName.equals("分享") || channelName.equals("动态"))
		{
			// Both 分享 and 动态 build a circle list with type 0 for the current city; its info string
			// is 分享: plus the channel name, for example 分享:动态.
			circleListFragment = new CityCircleItemListFragment();
			circleListFragment.setType(0);
			circleListFragment.setCityName(cityName);

			circleListFragment.setFragmentInfo("分享:" + channelName);

			if (PreferenceUtils.isUserVisitor())
			{
				circleListFragment.setHasToolbar(false);

			} else
			{
				circleListFragment.setHasToolbar(false);
			}

			f = circleListFragment;

		}  else if (channelName.equals("美食"))
		{
			foodFragment = new ShopGridFragment();
			f = foodFragment;
			foodFragment.setCity(cityName);
			foodFragment.setCategory(channelName);

		} else if (channelName.equals("工作室"))
		{
			stuidoFragment = new ShopGridFragment();
			f = stuidoFragment;
			stuidoFragment.setCity(cityName);
			stuidoFragment.setCategory(channelName);

		} else if (channelName.equals("运动"))
		{
			sportFragment = new ShopGridFragment();
			f = sportFragment;
			sportFragment.setCity(cityName);
			sportFragment.setCategory("运动健身");
		} else if (channelName.equals("丽人"))
		{
			beautifyFragment = new ShopGridFragment();
			f = beautifyFragment;
			beautifyFragment.setCity(cityName);
			beautifyFragment.setCategory(channelName);
		} else if (channelName.equals("娱乐"))
		{
			entertainFragment = new ShopGridFragment();
			f = entertainFragment;
			entertainFragment.setCity(cityName);
			entertainFragment.setCategory("休闲娱乐");
		} else if (channelName.equals("频道"))
		{
			cityVideoChannelFragment = new VideoChannelsCityListFragment();
			f = cityVideoChannelFragment;
			cityVideoChannelFragment.setCity(cityName);

		} else if (channelName.equals("圈子"))
		{
			cityCircleFragment = new TopicCircleCityListFragment();
			f = cityCircleFragment;
			cityCircleFragment.setCity(cityName);
		} else if (channelName.equals("景区"))
		{
			travelGridFragment = new TravelGridFragment();
			f = travelGridFragment;
			travelGridFragment.setCity(cityName);
		} else
		{
			f = new Fragment();
		}
		return f;
    }

	/**
	 * Pushes a new city to every child created so far and reloads it; children for tabs never
	 * opened stay null and read the city from preferences when initFragment builds them.
	 */
	public void setCity(String cityName)
	{
		// Each field keeps only the latest instance, so if initFragment rebuilt a channel, the
		// earlier instance is no longer updated here.
		if (recommendListFragment != null)
		{
			recommendListFragment.setCity(cityName);
			recommendListFragment.onRefresh();
		}
		if (circleListFragment != null)
		{
			circleListFragment.setCityName(cityName);
			circleListFragment.onRefresh();
		}

		if (foodFragment != null)
		{
			foodFragment.setCity(cityName);
			foodFragment.onRefresh();
		}

		if (travelGridFragment != null)
		{
			travelGridFragment.setCity(cityName);
			travelGridFragment.onRefresh();
		}

		if (beautifyFragment != null)
		{
			beautifyFragment.setCity(cityName);
			beautifyFragment.onRefresh();
		}


		if (sportFragment != null)
		{
			sportFragment.setCity(cityName);
			sportFragment.onRefresh();
		}

		if (stuidoFragment != null)
		{
			stuidoFragment.setCity(cityName);
			stuidoFragment.onRefresh();
		}


		if (entertainFragment != null)
		{
			entertainFragment.setCity(cityName);
			entertainFragment.onRefresh();
		}

		if (cityCircleFragment != null)
		{
			cityCircleFragment.setCity(cityName);
			cityCircleFragment.onRefresh();
		}

		if (cityVideoChannelFragment != null)
		{
			cityVideoChannelFragment.setCity(cityName);
			cityVideoChannelFragment.onRefresh();
		}


	}

}
