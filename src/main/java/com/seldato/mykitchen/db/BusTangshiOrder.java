/*
 * Data row with the same five fields as BusOrder, kept in its own table through
 * BusTangshiOrderDao. DbHelper saves these with insert-or-replace, deletes every row sharing a
 * busId in one statement, and loads one task's rows sorted by dishesId. Only BusOrder rows are
 * read by DbHelper.searchAll, so these rows never appear in that result.
 */
package com.seldato.mykitchen.db;

/**
 * 唐食点菜数据库
 */
public class BusTangshiOrder {
    /**
     * Boxed primary key, so it can be null on a new row.
     */
    private Long id;
    private long busId;//点菜任务id
    private long menuId;//菜单id
    private long dishesId;//菜id
    private int dishesNumber;//菜数量

    public BusTangshiOrder() {
    }

    public BusTangshiOrder(Long id) {
        this.id = id;
    }

    public BusTangshiOrder(Long id, long busId, long menuId, long dishesId,
            int dishesNumber) {
        this.id = id;
        this.busId = busId;
        this.menuId = menuId;
        this.dishesId = dishesId;
        this.dishesNumber = dishesNumber;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBusId() {
        return this.busId;
    }

    public void setBusId(long busId) {
        this.busId = busId;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public long getDishesId() {
        return this.dishesId;
    }

    public void setDishesId(long dishesId) {
        this.dishesId = dishesId;
    }

    public int getDishesNumber() {
        return dishesNumber;
    }

    public void setDishesNumber(int dishesNumber) {
        this.dishesNumber = dishesNumber;
    }

    /**
     * Lists all five fields; DbHelper.addBusTangshiOrder writes this text to the log after each
     * insert.
     */
    @Override
    public String toString() {
        return "BusTangshiOrder{" +
                "id=" + id +
                ", busId=" + busId +
                ", menuId=" + menuId +
                ", dishesId=" + dishesId +
                ", dishesNumber=" + dishesNumber +
                '}';
    }
}
