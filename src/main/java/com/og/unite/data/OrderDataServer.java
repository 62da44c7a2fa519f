/*
 * Stores one order's fields and keeps a parallel JSONObject in step: every setter assigns the
 * field and then writes the same value into that object through putOpt. toString returns the
 * object's JSON text, so it reflects only values passed through setters since construction.
 * PayInfos objects describe individual send and pay codes. Their setters touch only their own
 * fields and do not update the order's JSON.
 */
package com.og.unite.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDataServer {
    /**
     * Starts with an empty list, so getPayInfos is non-null and the JSON copy already has a
     * payInfos entry before any parse.
     */
    public OrderDataServer() {
        setPayInfos(new ArrayList());
    }

    public String getClientExData() {
        return this.clientExData;
    }

    public int getCoins() {
        return this.coins;
    }

    public double getCost() {
        return this.cost;
    }

    public int getCount() {
        return this.count;
    }

    public String getDialog() {
        return this.dialog;
    }

    public String getExtendData() {
        return this.extendData;
    }

    public boolean getGroup() {
        return this.group;
    }

    public String getPayCode() {
        return this.payCode;
    }

    public String getPayCode2() {
        return this.payCode2;
    }

    public List getPayInfos() {
        return this.payInfos;
    }

    public String getPayType() {
        return this.payType;
    }

    public int getPrice() {
        return this.price;
    }

    public int getResult() {
        return this.result;
    }

    public String getSendCode() {
        return this.sendCode;
    }

    public String getSendCode2() {
        return this.sendCode2;
    }

    public String getStatement() {
        return this.statement;
    }

    public String getThirdAppId() {
        return this.thirdAppId;
    }

    public String getThirdStatement() {
        return this.thirdStatement;
    }

    public int getType() {
        return this.type;
    }

    /**
     * With org.json, putOpt does nothing when the value is null, so clearing a field to null
     * leaves any earlier JSON entry in place. Errors are printed and swallowed: the calling setter
     * still stores its field, and the key is just missing or stale. Returns the shared object held
     * by this order.
     */
    public JSONObject putOpt(String key, Object value) {
        try {
            this.jObject.putOpt(key, value);
        } catch (JSONException e) {
            System.out.println("lms json error:" + key);
            e.printStackTrace();
        }
        return this.jObject;
    }

    public void setClientExData(String clientExData) {
        this.clientExData = clientExData;
        putOpt("clientExData", this.clientExData);
    }

    public void setCoins(int coins) {
        this.coins = coins;
        putOpt("coins", Integer.valueOf(this.coins));
    }

    /**
     * A non-finite cost cannot be stored in a JSONObject. For example, the NaN the parser gets
     * from optDouble when cost is absent makes putOpt throw and log, which leaves cost as NaN in
     * the field and absent from toString.
     */
    public void setCost(double cost) {
        this.cost = cost;
        putOpt("cost", Double.valueOf(this.cost));
    }

    public void setCount(int count) {
        this.count = count;
        putOpt("count", Integer.valueOf(this.count));
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
        putOpt("dialog", this.dialog);
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
        putOpt("extendData", this.extendData);
    }

    public void setGroup(boolean group) {
        this.group = group;
        putOpt("group", Boolean.valueOf(this.group));
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
        putOpt("payCode", this.payCode);
    }

    public void setPayCode2(String payCode2) {
        this.payCode2 = payCode2;
        putOpt("payCode2", this.payCode2);
    }

    /**
     * Replaces both the field and the payInfos JSON entry; a null list leaves the field null while
     * the JSON keeps the previous list.
     */
    public void setPayInfos(List payInfos) {
        this.payInfos = payInfos;
        putOpt("payInfos", this.payInfos);
    }

    public void setPayType(String payType) {
        this.payType = payType;
        putOpt("payType", this.payType);
    }

    public void setPrice(int price) {
        this.price = price;
        putOpt("price", Integer.valueOf(this.price));
    }

    public void setResult(int result) {
        this.result = result;
        putOpt("result", Integer.valueOf(this.result));
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
        putOpt("sendCode", this.sendCode);
    }

    public void setSendCode2(String sendCode2) {
        this.sendCode2 = sendCode2;
        putOpt("sendCode2", this.sendCode2);
    }

    public void setStatement(String statement) {
        this.statement = statement;
        putOpt("statement", this.statement);
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
        putOpt("thirdAppId", this.thirdAppId);
    }

    public void setThirdStatement(String thirdStatement) {
        this.thirdStatement = thirdStatement;
        putOpt("thirdStatement", this.thirdStatement);
    }

    public void setType(int type) {
        this.type = type;
        putOpt("type", Integer.valueOf(this.type));
    }

    @Override
    public String toString() {
        // Serializes only the mirrored object, so fields never set keep their Java defaults but
        // have no key here.
        return this.jObject.toString();
    }

    private String clientExData;
    private int coins;
    private double cost;
    private int count;
    private String dialog;
    private String extendData;
    private boolean group;
    /**
     * Created with the instance and written by every setter; it is the source for toString.
     */
    private JSONObject jObject = new JSONObject();
    private String payCode;
    private String payCode2;
    private List payInfos;
    private String payType;
    private int price;
    private int result;
    private String sendCode;
    private String sendCode2;
    private String statement;
    private String thirdAppId;
    private String thirdStatement;
    private int type;

    /**
     * Non-static, so each entry is tied to an enclosing OrderDataServer and must be created with
     * outer.new PayInfos().
     */
    public class PayInfos {
        public int getDelay() {
            return this.delay;
        }

        public int getIndex() {
            return this.index;
        }

        public String getPayCode() {
            return this.payCode;
        }

        public String getSendCode() {
            return this.sendCode;
        }

        public int getSendDataType() {
            return this.sendDataType;
        }

        public int getType() {
            return this.type;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public void setSendCode(String sendCode) {
            this.sendCode = sendCode;
        }

        public void setSendDataType(int sendDataType) {
            this.sendDataType = sendDataType;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * These default to 0 or null until set.
         */
        private int delay;
        private int index;
        private String payCode;
        private String sendCode;
        private int sendDataType;
        private int type;
    }
}
