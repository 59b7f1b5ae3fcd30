/*
 * Game screen that Home opens from an open game's row, passing id and title.
 */
package com.rendaza.milangames;

public class Dashboard extends BaseActivity {
}
