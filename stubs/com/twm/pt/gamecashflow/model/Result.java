// Stand-in for the GameCash SDK's payment results.
package com.twm.pt.gamecashflow.model;

public enum Result {
    PAY_SUCCESS, CANCEL, NOTIFY_TRANS_NO, UNKNOWN
}
