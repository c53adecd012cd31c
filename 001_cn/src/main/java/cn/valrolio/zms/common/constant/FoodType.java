package cn.valrolio.zms.common.constant;

/**
 * 食物分类
 */
public class FoodType {
    /**
     * 主食
     */
    public static final int PRICIPAL = 1;
    /**
     * 肉
     */
    public static final int MEAT = 2;
    /**
     * 蔬菜
     */
    public static final int VEGETABLES = 3;
    /**
     * 水果
     */
    public static final int FRUITS = 4;
    /**
     * 饮品
     */
    public static final int DRINKS = 5;
    /**
     * 谷薯
     */
    public static final int CATEGORY_GUSHU = 1;

    /**
     * 蔬菜
     */
    public static final int CATEGORY_SHUCAI = 2;
    /**
     * 水果
     */
    public static final int CATEGORY_SHUIGUO = 3;
    /**
     * 大豆
     */
    public static final int CATEGORY_DADOU = 4;
    /**
     * 乳类
     */
    public static final int CATEGORY_RULEI = 5;
    /**
     * 肉蛋类
     */
    public static final int CATEGORY_ROUDAN = 6;
    /**
     * 硬果
     */
    public static final int CATEGORY_YINGGUO = 7;
    /**
     * 油脂
     */
    public static final int CATEGORY_YOUZHI = 8;
}
