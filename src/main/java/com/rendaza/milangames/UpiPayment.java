package com.rendaza.milangames;

public class UpiPayment extends BaseActivity {
}
