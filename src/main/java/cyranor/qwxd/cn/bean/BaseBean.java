package cyranor.qwxd.cn.bean;

/**
 * A backend answer: code 200 on success, msg tells what went wrong.
 */
public class BaseBean<T> {
    /**
     * 0 when the answer has no code, as Gson leaves missing fields unset.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
