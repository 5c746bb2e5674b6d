// Stand-in for the Baidu map SDK's route line type; the app uses it only as a type (there is no route search here).
package com.baidu.mapapi.search.core;

public class RouteLine {
}
