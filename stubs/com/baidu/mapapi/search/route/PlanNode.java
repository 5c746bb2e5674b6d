// Plain stand-in for the Baidu map route search, which these machines lack: a route end named by its place.
package com.baidu.mapapi.search.route;

public class PlanNode {
    private final String name;

    private PlanNode(String name) {
        this.name = name;
    }

    public static PlanNode withPlaceName(String name) {
        return new PlanNode(name);
    }

    public String getName() {
        return name;
    }
}
