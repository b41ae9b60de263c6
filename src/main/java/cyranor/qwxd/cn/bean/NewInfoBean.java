/*
 * Holds one option group of the info form: its title, its items and a type number, along with each
 * item's label, picked flag and value.
 */
package cyranor.qwxd.cn.bean;

import java.util.List;

/**
 * One option group of the info form and its items.
 */
public class NewInfoBean {
    private String name;
    private List<InfoBeanItem> list;
    private int type;

    public NewInfoBean(String name, List<InfoBeanItem> list, int type) {
        this.name = name;
        // The list is stored as given, not copied, so changes made through getList show up in the
        // group.
        this.list = list;
        this.type = type;
    }

    public NewInfoBean(String name, List<InfoBeanItem> list) {
        // A group made this way has type 0.
        this(name, list, 0);
    }

    public String getName() {
        return name;
    }

    public List<InfoBeanItem> getList() {
        return list;
    }

    public static class InfoBeanItem {
        private String name;
        // 1 when picked, 0 when not.
        private int type;
        private String value;

        public InfoBeanItem(String name, int type, String value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }
    }
}
