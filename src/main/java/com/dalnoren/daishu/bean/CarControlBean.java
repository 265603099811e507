package com.dalnoren.daishu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the full brand list, with series and models nested three levels deep under each brand.
 */
public class CarControlBean implements Serializable{


    /**
     * response : [{"bid":"1","bname":"宝马","serie":[{"sid":"1","sname":"X1","model":[{"mid":"1","mname":"2013款 xDrive20i X设计套装"},{"mid":"2","mname":"2013款 xDrive20i M运动型"},{"mid":"3","mname":"2013款 xDrive25Li X设计套装"},{"mid":"4","mname":"2013款 xDrive20Li 领先型"},{"mid":"5","mname":"2013款 xDrive20Li M运动型"},{"mid":"6","mname":"2013款 sDrive18i 动感型"},{"mid":"7","mname":"2013款 sDrive18i 豪华型"},{"mid":"8","mname":"2013款 sDrive20i M运动型"},{"mid":"9","mname":"2013款 xDrive28i X设计套装"},{"mid":"10","mname":"2013款 xDrive28i M运动型"},{"mid":"11","mname":"2015款 xDrive20i 动感型"},{"mid":"12","mname":"2015款 sDrive18i 纯享型"},{"mid":"13","mname":"2015款 xDrive20Li 尊享型"},{"mid":"14","mname":"2015款 xDrive35Li 尊享型"},{"mid":"15","mname":"2014款 sDrive20i 时尚型"},{"mid":"16","mname":"2014款 xDrive20Li 领先型"},{"mid":"17","mname":"2014款 xDrive20Li X设计套装"},{"mid":"18","mname":"2014款 xDrive20Li M运动型"},{"mid":"19","mname":"2014款 xDrive25Li X设计套装"},{"mid":"20","mname":"2016款 xDrive28iX M运动型"}]},{"sid":"2","sname":"Z4","model":[{"mid":"1","mname":"2013款 sDrive35is"},{"mid":"2","mname":"2013款 sDrive28i"},{"mid":"3","mname":"2013款 sDrive28i 红色限量版"},{"mid":"4","mname":"2013款 sDrive35i"},{"mid":"5","mname":"2013款 sDrive28i 运动设计套装"},{"mid":"6","mname":"2013款 sDrive28i 运动曜夜版"}]},{"sid":"3","sname":"X3","model":[{"mid":"1","mname":"2014款 xDrive28i X设计套装"},{"mid":"2","mname":"2014款 xDrive35i 豪华型"},{"mid":"3","mname":"2014款 xDrive20i X设计套装"},{"mid":"4","mname":"2015款 xDrive20i X设计套装"},{"mid":"5","mname":"2015款 xDrive35i 豪华型"},{"mid":"6","mname":"2015款 xDrive28i X设计套装"},{"mid":"7","mname":"2016款 xDrive20i 运动设计套装"},{"mid":"8","mname":"2016款 xDrive35i 豪华设计套装"},{"mid":"9","mname":"2016款 xDrive28i 运动设计套装"},{"mid":"10","mname":"2016款 xDrive28i 时尚设计套装"}]}]},{"bid":"2","bname":"奥迪","serie":[]},{"bid":"3","bname":"奔驰","serie":[]},{"bid":"4","bname":"大众","serie":[]},{"bid":"5","bname":"别克","serie":[]},{"bid":"6","bname":"丰田","serie":[]},{"bid":"7","bname":"本田","serie":[]},{"bid":"8","bname":"雪佛兰","serie":[]},{"bid":"9","bname":"现代","serie":[]},{"bid":"10","bname":"北京","serie":[]},{"bid":"11","bname":"沃尔沃","serie":[]},{"bid":"12","bname":"纳智捷","serie":[]},{"bid":"13","bname":"起亚","serie":[]},{"bid":"14","bname":"长安","serie":[]},{"bid":"15","bname":"传祺","serie":[]},{"bid":"16","bname":"哈弗","serie":[]},{"bid":"17","bname":"荣威","serie":[]},{"bid":"18","bname":"英菲尼迪","serie":[]},{"bid":"19","bname":"日产","serie":[]},{"bid":"20","bname":"马自达","serie":[]},{"bid":"21","bname":"斯柯达","serie":[]},{"bid":"22","bname":"奇瑞","serie":[]},{"bid":"23","bname":"长城","serie":[]},{"bid":"24","bname":"比亚迪","serie":[]},{"bid":"25","bname":"吉利","serie":[]},{"bid":"26","bname":"三菱","serie":[]},{"bid":"27","bname":"一汽","serie":[]},{"bid":"28","bname":"凯迪拉克","serie":[]},{"bid":"29","bname":"福特","serie":[]},{"bid":"30","bname":"克莱斯勒","serie":[]},{"bid":"31","bname":"雷克萨斯","serie":[]},{"bid":"32","bname":"东风","serie":[]},{"bid":"33","bname":"标致","serie":[]},{"bid":"34","bname":"雪铁龙","serie":[]},{"bid":"35","bname":"雷诺","serie":[]},{"bid":"36","bname":"吉普","serie":[]},{"bid":"37","bname":"大众商务车","serie":[]},{"bid":"38","bname":"东南","serie":[]},{"bid":"39","bname":"讴歌","serie":[]},{"bid":"40","bname":"林肯","serie":[]},{"bid":"41","bname":"劳尔斯·罗伊斯","serie":[]},{"bid":"42","bname":"路虎","serie":[]},{"bid":"43","bname":"迈凯伦","serie":[]},{"bid":"44","bname":"吉利","serie":[]},{"bid":"45","bname":"凯翼","serie":[]},{"bid":"47","bname":"奥克斯","serie":[]},{"bid":"48","bname":"保时捷","serie":[]},{"bid":"49","bname":"广汽","serie":[]},{"bid":"50","bname":"吉利长城","serie":[]}]
     * msg : 请求成功
     * request : {}
     * other : ["A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"]
     * code : 0
     */

    public String msg;
    public HashMap<Object, Object> request;
    public int code;
    /**
     * In the sample this is the letters A to Z in order, one string each, for indexing the brand
     * list.
     */
    public ArrayList<String> other;
    /**
     * One entry per brand, in server order; bid values can skip numbers, as 46 is absent in the
     * sample.
     */
    public List<ResponseBean> response;

    /**
     * One brand: bid is its id as text and bname its display name.
     */
    public static class ResponseBean implements Serializable {
        /**
         * bid : 1
         * bname : 宝马
         * serie : [{"sid":"1","sname":"X1","model":[{"mid":"1","mname":"2013款 xDrive20i X设计套装"},{"mid":"2","mname":"2013款 xDrive20i M运动型"},{"mid":"3","mname":"2013款 xDrive25Li X设计套装"},{"mid":"4","mname":"2013款 xDrive20Li 领先型"},{"mid":"5","mname":"2013款 xDrive20Li M运动型"},{"mid":"6","mname":"2013款 sDrive18i 动感型"},{"mid":"7","mname":"2013款 sDrive18i 豪华型"},{"mid":"8","mname":"2013款 sDrive20i M运动型"},{"mid":"9","mname":"2013款 xDrive28i X设计套装"},{"mid":"10","mname":"2013款 xDrive28i M运动型"},{"mid":"11","mname":"2015款 xDrive20i 动感型"},{"mid":"12","mname":"2015款 sDrive18i 纯享型"},{"mid":"13","mname":"2015款 xDrive20Li 尊享型"},{"mid":"14","mname":"2015款 xDrive35Li 尊享型"},{"mid":"15","mname":"2014款 sDrive20i 时尚型"},{"mid":"16","mname":"2014款 xDrive20Li 领先型"},{"mid":"17","mname":"2014款 xDrive20Li X设计套装"},{"mid":"18","mname":"2014款 xDrive20Li M运动型"},{"mid":"19","mname":"2014款 xDrive25Li X设计套装"},{"mid":"20","mname":"2016款 xDrive28iX M运动型"}]},{"sid":"2","sname":"Z4","model":[{"mid":"1","mname":"2013款 sDrive35is"},{"mid":"2","mname":"2013款 sDrive28i"},{"mid":"3","mname":"2013款 sDrive28i 红色限量版"},{"mid":"4","mname":"2013款 sDrive35i"},{"mid":"5","mname":"2013款 sDrive28i 运动设计套装"},{"mid":"6","mname":"2013款 sDrive28i 运动曜夜版"}]},{"sid":"3","sname":"X3","model":[{"mid":"1","mname":"2014款 xDrive28i X设计套装"},{"mid":"2","mname":"2014款 xDrive35i 豪华型"},{"mid":"3","mname":"2014款 xDrive20i X设计套装"},{"mid":"4","mname":"2015款 xDrive20i X设计套装"},{"mid":"5","mname":"2015款 xDrive35i 豪华型"},{"mid":"6","mname":"2015款 xDrive28i X设计套装"},{"mid":"7","mname":"2016款 xDrive20i 运动设计套装"},{"mid":"8","mname":"2016款 xDrive35i 豪华设计套装"},{"mid":"9","mname":"2016款 xDrive28i 运动设计套装"},{"mid":"10","mname":"2016款 xDrive28i 时尚设计套装"}]}]
         */

        public String bid;
        public String bname;
        /**
         * Can be an empty list, as most brands in the sample have no series yet.
         */
        public List<SerieBean> serie;

        /**
         * One series of a brand; sid numbering restarts at 1 inside each brand.
         */
        public static class SerieBean implements Serializable {
            /**
             * sid : 1
             * sname : X1
             * model : [{"mid":"1","mname":"2013款 xDrive20i X设计套装"},{"mid":"2","mname":"2013款 xDrive20i M运动型"},{"mid":"3","mname":"2013款 xDrive25Li X设计套装"},{"mid":"4","mname":"2013款 xDrive20Li 领先型"},{"mid":"5","mname":"2013款 xDrive20Li M运动型"},{"mid":"6","mname":"2013款 sDrive18i 动感型"},{"mid":"7","mname":"2013款 sDrive18i 豪华型"},{"mid":"8","mname":"2013款 sDrive20i M运动型"},{"mid":"9","mname":"2013款 xDrive28i X设计套装"},{"mid":"10","mname":"2013款 xDrive28i M运动型"},{"mid":"11","mname":"2015款 xDrive20i 动感型"},{"mid":"12","mname":"2015款 sDrive18i 纯享型"},{"mid":"13","mname":"2015款 xDrive20Li 尊享型"},{"mid":"14","mname":"2015款 xDrive35Li 尊享型"},{"mid":"15","mname":"2014款 sDrive20i 时尚型"},{"mid":"16","mname":"2014款 xDrive20Li 领先型"},{"mid":"17","mname":"2014款 xDrive20Li X设计套装"},{"mid":"18","mname":"2014款 xDrive20Li M运动型"},{"mid":"19","mname":"2014款 xDrive25Li X设计套装"},{"mid":"20","mname":"2016款 xDrive28iX M运动型"}]
             */

            public String sid;
            public String sname;
            /**
             * Each model's mname holds the model year and trim as one display string.
             */
            public List<ModelBean> model;

            /**
             * A single model entry; mid numbering restarts at 1 inside each series.
             */
            public static class ModelBean implements Serializable {
                /**
                 * mid : 1
                 * mname : 2013款 xDrive20i X设计套装
                 */

                public String mid;
                public String mname;
            }
        }
    }
}
