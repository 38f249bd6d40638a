package com.zalvarex.photo.social.open;

import com.zalvarex.photo.social.SocialShareUtil;

/** The detail screens' name for SocialShareUtil's share methods. */
public class SocialShareApi extends SocialShareUtil {
}
