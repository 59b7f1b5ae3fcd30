/*
 * Screen with no code of its own; lvcontactus and the bottom bar start it.
 */
package com.rendaza.milangames;

public class ContactusActivity extends BaseActivity {
}
