// Stand-in for LitePal's LitePalSupport (org.litepal, not served): the base of the app's table beans.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

public class LitePalSupport {

    long baseObjId;

    /** Inserts the row, or updates it when this object was saved or loaded before. */
    public boolean save() {
        if (baseObjId > 0) return update(baseObjId) == 1;
        baseObjId = LitePal.db(getClass()).insert(LitePal.table(getClass()), null, LitePal.values(this));
        LitePal.setId(this, baseObjId);
        return baseObjId > 0;
    }

    /** Updates the rows that match the conditions ("column = ?", args...), or inserts one when none matches. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        return LitePal.updateAll(getClass(), LitePal.values(this), conditions) > 0 || save();
    }

    public int update(long id) {
        ContentValues values = LitePal.values(this);
        return LitePal.db(getClass()).update(LitePal.table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }
}
