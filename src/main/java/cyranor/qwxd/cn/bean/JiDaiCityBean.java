/*
 * The parsed city-list answer: data is a list of provinces in order, each with its name and its
 * own list of cities.
 */
package cyranor.qwxd.cn.bean;

import java.util.List;

/**
 * The provinces with their cities.
 */
public class JiDaiCityBean extends BaseBean<List<JiDaiCityBean.Province>> {
    public static class Province {
        private String name;
        private List<City> cityList;

        public String getName() {
            return name;
        }

        public List<City> getCityList() {
            return cityList;
        }
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
