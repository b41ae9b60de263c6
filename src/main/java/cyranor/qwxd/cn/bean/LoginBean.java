package cyranor.qwxd.cn.bean;

/**
 * The data of the user info answer; the form reads none of it.
 */
public class LoginBean {
}
