package com.base.socializelib.share.shareparam;

/**
 * A web page share: only picture and link items take it.
 */
public class WeBShareParam extends BaseShareParam {
}
