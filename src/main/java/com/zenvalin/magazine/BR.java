/*
 * Gives each bindable property name a fixed integer id, with _all at zero and the 39 named
 * properties numbered from 1 to 39 in alphabetical order of their names. Code elsewhere can then
 * refer to a property by a constant int instead of a string. Because the ids follow name order,
 * adding a name in the middle would shift the numbers of every name after it.
 */
package com.zenvalin.magazine;

public class BR {
  /**
   * Zero is kept apart from the named properties, whose ids start at one.
   */
  public static final int _all = 0;

  public static final int access_token = 1;

  public static final int app_action_button_background_color = 2;

  public static final int app_action_button_title_color = 3;

  public static final int app_archive_button_background_color = 4;

  public static final int app_archive_button_title_color = 5;

  public static final int app_banners = 6;

  public static final int app_id = 7;

  public static final int app_issue_cell_background_color = 8;

  public static final int app_issue_cell_type = 9;

  public static final int app_issue_cover_background_color = 10;

  public static final int app_issue_info_color = 11;

  public static final int app_issue_title_color = 12;

  public static final int app_nav_background_color = 13;

  public static final int app_nav_button_color = 14;

  public static final int app_nav_title_color = 15;

  public static final int app_preview_background_color = 16;

  public static final int app_preview_info_color = 17;

  public static final int app_preview_title_color = 18;

  public static final int app_shelf_color_bottom = 19;

  public static final int app_shelf_color_top = 20;

  public static final int app_shelf_header_background_color = 21;

  public static final int app_shelf_header_image_size = 22;

  public static final int app_shelf_image = 23;

  public static final int app_shelf_image_repeat = 24;

  public static final int app_subscribe_button_background_color = 25;

  public static final int app_subscribe_button_title_color = 26;

  public static final int app_subscriptions = 27;

  public static final int asset_feature_graphic = 28;

  public static final int asset_large_app_icon = 29;

  public static final int asset_shelf_header_transparent_logo = 30;

  public static final int bundle = 31;

  public static final int email_reply_to = 32;

  public static final int email_sender_name = 33;

  public static final int gradientDrawable = 34;

  public static final int hash = 35;

  public static final int shelf_background_gradient_color_1 = 36;

  public static final int shelf_background_gradient_color_2 = 37;

  public static final int shelf_background_solid_color = 38;

  public static final int shelf_background_type = 39;
}
