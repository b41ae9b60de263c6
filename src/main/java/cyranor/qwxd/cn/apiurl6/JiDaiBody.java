/*
 * Carries the info form's answers to the backend: jidaiapiupdateUserInfo turns an instance into
 * the request body with Gson, which reads the private fields directly. Each field name becomes a
 * JSON key, and the getters and setters play no part in what is sent. Fields left null are left
 * out of that JSON, since Gson skips nulls by default.
 */
package cyranor.qwxd.cn.apiurl6;

/**
 * The user info that the form submits.
 */
public class JiDaiBody {
    /**
     * Every field is a String, numeric choices included; the backend test reads them back as
     * strings, such as "1" for zhima and "2" for monthIncome.
     */
    private String name;
    private String idNum;
    /**
     * Renaming a field renames its JSON key, which the backend test reads back by name (province,
     * city, name, zhima, shebao, gjj and others).
     */
    private String province;
    private String city;
    private String zhima;
    private String monthIncome;
    private String occupation;
    private String gjj;
    private String shebao;
    private String car;
    private String house;
    private String xinyong;
    private String salaryType;
    private String baodan;
    private String creditCard;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZhima() {
        return zhima;
    }

    public void setZhima(String zhima) {
        this.zhima = zhima;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getGjj() {
        return gjj;
    }

    public void setGjj(String gjj) {
        this.gjj = gjj;
    }

    public String getShebao() {
        return shebao;
    }

    public void setShebao(String shebao) {
        this.shebao = shebao;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getXinyong() {
        return xinyong;
    }

    public void setXinyong(String xinyong) {
        this.xinyong = xinyong;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public void setBaodan(String baodan) {
        this.baodan = baodan;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }
}
