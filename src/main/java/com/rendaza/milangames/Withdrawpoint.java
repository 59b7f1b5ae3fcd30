/*
 * Withdrawal screen started by lvwithdrawfunds, lvmobile and the bottom bar; no code of its own.
 */
package com.rendaza.milangames;

public class Withdrawpoint extends BaseActivity {
}
