/*
 * Statement screen started by lvwalletsattement and the bottom bar; no code of its own.
 */
package com.rendaza.milangames;

public class DepositHistory extends BaseActivity {
}
