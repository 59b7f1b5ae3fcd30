package com.rendaza.milangames;

public class TransferPoints extends BaseActivity {
}
