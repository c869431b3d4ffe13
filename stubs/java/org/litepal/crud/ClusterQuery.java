/* Stand-in for LitePal 1.x's ClusterQuery: a query built by where/order/limit/offset, run by find. */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private String selection;
    private String[] selectionArgs;
    private String orderBy;
    private int limit = -1;
    private int offset;

    public ClusterQuery where(String... conditions) {
        selection = conditions.length == 0 ? null : conditions[0];
        selectionArgs = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return this;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<T>();
        String limitClause = limit < 0 && offset == 0 ? null : offset + "," + limit;
        Cursor cursor = Database.get(modelClass).query(Database.table(modelClass), null, selection, selectionArgs,
                null, null, orderBy, limitClause);
        try {
            while (cursor.moveToNext()) {
                rows.add(DataSupport.read(modelClass, cursor));
            }
        } catch (Exception e) {
            // Failures come out here as a plain RuntimeException; LitePal wraps them in its own
            // DataSupportException.
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
