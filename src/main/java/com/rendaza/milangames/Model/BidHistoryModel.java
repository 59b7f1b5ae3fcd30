/*
 * Immutable holder for one bid as the bid-history call returns it. BithistoryStar fills the eight
 * strings from keys of the same names, in constructor order, and the adapter reads them back
 * through the getters. Every value stays a string, so points and dates are never parsed here and
 * reach the rows exactly as the backend sent them.
 */
package com.rendaza.milangames.Model;

/**
 * One bid of the bid history list.
 */
public class BidHistoryModel {
    private final String points, game_name, pana, digits, closedigits, bid_tx_id, session, bid_date;

    public BidHistoryModel(String points, String game_name, String pana, String digits, String closedigits, String bid_tx_id, String session, String bid_date) {
        this.points = points;
        this.game_name = game_name;
        this.pana = pana;
        this.digits = digits;
        this.closedigits = closedigits;
        this.bid_tx_id = bid_tx_id;
        this.session = session;
        this.bid_date = bid_date;
    }

    public String getPoints() {
        return points;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getPana() {
        return pana;
    }

    public String getDigits() {
        return digits;
    }

    public String getClosedigits() {
        return closedigits;
    }

    public String getBid_tx_id() {
        return bid_tx_id;
    }

    public String getSession() {
        return session;
    }

    public String getBid_date() {
        return bid_date;
    }
}
