/*
 * Screen with no code of its own; Home's lvequiery entry starts it.
 */
package com.rendaza.milangames;

public class Enquiry extends BaseActivity {
}
