/*
 * Checks that DbHelper's two cart tables keep rows per store, delete by store id rather than by
 * row id, and read rows back sorted by dish id.
 */
package com.seldato.mykitchen.db;

import com.seldato.mykitchen.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 点菜数据：离开商家时按商家删除旧数据再存入已选菜品，再次进入时按商家读出，按菜id排序
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void cartRowsAreKeptPerStoreAndReplacedOnSave() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The assertions show that the constructor arguments after the null row id are store id,
        // menu id, dish id and count.
        DbHelper dbHelper = new DbHelper(app);

        // 商家1002选了一道菜(它的行id为1)，商家1选了两道(菜id 3 和 1)
        dbHelper.addBusTangshiOrder(new BusTangshiOrder(null, 1002, 30, 5, 4));
        // Deleting store 1 here must keep the store-1002 row, whose auto-assigned row id is also
        // 1; a delete by row id would remove it.
        dbHelper.deleteBusTangshiOrder(1);
        dbHelper.addBusTangshiOrder(new BusTangshiOrder(null, 1, 20, 3, 2));
        dbHelper.addBusTangshiOrder(new BusTangshiOrder(null, 1, 21, 1, 1));

        // Dish 3 was inserted before dish 1, so this order shows the query sorts by dish id rather
        // than by insertion order.
        List<BusTangshiOrder> rows = dbHelper.searchBusTangshiOrderByBusId(1);
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getDishesId());
        assertEquals(21, rows.get(0).getMenuId());
        assertEquals(1, rows.get(0).getDishesNumber());
        assertEquals(3, rows.get(1).getDishesId());
        assertEquals(2, rows.get(1).getDishesNumber());

        // 再次离开商家1：旧数据删除，只剩新选的菜，商家1002(行id与商家1的id相同)不受影响
        dbHelper.deleteBusTangshiOrder(1);
        dbHelper.addBusTangshiOrder(new BusTangshiOrder(null, 1, 20, 3, 5));
        rows = dbHelper.searchBusTangshiOrderByBusId(1);
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getDishesNumber());
        // Store 1002's single row survives both deletes for store 1.
        assertEquals(1, dbHelper.searchBusTangshiOrderByBusId(1002).size());

        // 另一张点菜表按商家删除时同样只删该商家的行：商家1002的行id为1，不受影响
        dbHelper.addBusOrder(new BusOrder(null, 1002, 30, 5, 4));
        dbHelper.addBusOrder(new BusOrder(null, 1, 20, 3, 2));
        dbHelper.deleteBusOrder(1);
        assertTrue(dbHelper.searchBusOrderByBusId(1).isEmpty());
        assertEquals(1, dbHelper.searchBusOrderByBusId(1002).size());

        // 登录/下单后清空
        app.getDaoSession().getBusTangshiOrderDao().deleteAll();
        // deleteAll clears the rows of every store, not just one.
        assertTrue(dbHelper.searchBusTangshiOrderByBusId(1002).isEmpty());
    }
}
