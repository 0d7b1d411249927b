// Stand-in for the old Baidu map SDK: only what the app calls; no tiles, no licence, no route service.
package com.baidu.mapapi;

public class MKSuggestionResult {
}
