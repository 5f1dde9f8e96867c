// Stand-in for LitePal's FluentQuery (org.litepal, not served): a query built by select/where/order.
package org.litepal;

import java.util.List;

public class FluentQuery {

    String[] columns;
    String[] conditions;
    String orderBy;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, columns, conditions, orderBy, null);
    }
}
