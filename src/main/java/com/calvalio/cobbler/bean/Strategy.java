/*
 * A strategy names one patchId and optional filters on game id, app version, device model, brand
 * and OS version, all of which must pass. A filter whose list is missing or empty lets every value
 * through, and a missing osStrategy allows every OS version. OSStrategy compares the int OS
 * version with its version list using op.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配补丁的策略
 *
 */
public class Strategy {

    /**
     * 系统版本策略
     */
    public static class OSStrategy{
        public List<Integer> version;
        public String op;

        public void parse(JSONObject strategy) throws JSONException {
            version = JSONUtil.optJSONArray(strategy.optJSONArray("version"), Integer.class);
            // op is required: getString throws when it is missing, even when no versions are
            // given.
            op = strategy.getString("op");
        }

        /**
         * "in" and "not_in" test the list; ">=" and "<=" compare with its first version. No
         * versions match every system, and an unknown op none.
         */
        public boolean match(int osVersionInt) {
            if (version == null || version.isEmpty()) {
                return true;
            }
            switch (op) {
                case "in":
                    return version.contains(osVersionInt);
                case "not_in":
                    return !version.contains(osVersionInt);
                case ">=":
                    // Only the first version counts for ">=" and "<=": with [24, 28] and op ">=",
                    // version 26 matches because 26 >= 24.
                    return osVersionInt >= version.get(0);
                case "<=":
                    return osVersionInt <= version.get(0);
                default:
                    return false;
            }
        }
    }

    // game id 数组
    public List<String> gameIdList;

    // app version 数组
    public List<String> appVerList;

    // model 匹配数组
    public List<String> modelList;

    // brand 匹配数组
    public List<String> brandList;

    // os 版本策略
    public OSStrategy osStrategy;

    // 补丁id
    public String patchId;

    /**
     * @param gameId 当前宿主的Package Id
     * @param appVer 当前宿主app的版本号
     * @param osVersionInt 当前手机的系统版本信息
     * @param brand 当前手机的系统厂商信息
     * @param model 当前手机的系统类型
     *
     * @return 是否匹配
     */
    public boolean matchPatchIds(String gameId, String appVer, int osVersionInt, String brand, String model) {
        // Each list is checked with an exact, case-sensitive equals; e.g. brandList ["a"] rejects
        // brand "b". OS version is checked last and only when osStrategy was given.
        if (!stringListMatch(gameIdList, gameId))  return  false;
        if (!stringListMatch(modelList, model))  return  false;
        if (!stringListMatch(brandList, brand))  return  false;
        if (!stringListMatch(appVerList, appVer))  return  false;
        if (osStrategy != null) {
            return osStrategy.match(osVersionInt);
        }
        return true;
    }

    private boolean stringListMatch(List<String> list, String str) {
        // A null or empty list puts no limit on this field.
        return list == null || list.isEmpty() || list.contains(str);
    }

    public void parse(JSONObject strategy) throws JSONException {
        // patchId is required; a strategy without it makes parse throw.
        patchId = strategy.getString("patchId");
        gameIdList = JSONUtil.optJSONArray(strategy.optJSONArray("gameIdList"), String.class);
        appVerList = JSONUtil.optJSONArray(strategy.optJSONArray("appVerList"), String.class);
        modelList = JSONUtil.optJSONArray(strategy.optJSONArray("modelList"), String.class);
        brandList = JSONUtil.optJSONArray(strategy.optJSONArray("brandList"), String.class);
        // os 版本策略可选，缺省时不限制系统版本
        JSONObject osStrategyObject = strategy.optJSONObject("osStrategy");
        // Cleared first so a reused Strategy keeps no OS filter from an earlier parse.
        osStrategy = null;
        if (osStrategyObject != null) {
            osStrategy = new OSStrategy();
            osStrategy.parse(osStrategyObject);
        }
    }
}
