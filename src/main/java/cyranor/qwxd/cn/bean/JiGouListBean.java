package cyranor.qwxd.cn.bean;

import java.util.List;

/**
 * The institutions that match the user's info.
 */
public class JiGouListBean extends BaseBean<List<JiGouListBean.JiGou>> {
    public static class JiGou {
        /**
         * Filled by field name from each entry's name key; other keys are ignored.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
