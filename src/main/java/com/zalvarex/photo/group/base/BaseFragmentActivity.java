package com.zalvarex.photo.group.base;

/**
 * Same base as StatFragmentActivity, under the name the ad screen extends.
 */
public class BaseFragmentActivity extends StatFragmentActivity {
}
