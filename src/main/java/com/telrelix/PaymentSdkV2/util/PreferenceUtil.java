/*
 * Stores SDK state as key-value properties files on external storage. A user file with a fixed
 * name holds diamond totals, pending diamond changes and ad id lists, and a count file named after
 * the app's package holds view counters. Multi-valued entries are pipe-separated strings:
 * toArrayList and listToString convert them, and updatePrefs extends them without duplicates. Each
 * diamond change gets a millisecond timestamp tag appended to an add or min tag list, with its
 * amount and details saved under keys built from that tag, so getDiamondIncrement and the upload
 * code can walk the lists and removeTagFromProperties can clear them. getInstance must run first,
 * since it sets both file paths.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 注释：抽象preference工具类，可直接利用properties文件操作文本保存信息.
 *
 */
public class PreferenceUtil {
    private static final String ERROR_ARG_NULL = "\"%s\" argument must be not null";
    
    // 文件保存的路径
    private static final String USER_DATA_FILE_PATH = "/.joysdk/data/";
    private static final String COUNT_DATA_FILE_PATH = "/.joysdk/data/";
    
    // 钻石数量加解密使用的key
    private static final String CRYPT_KEY = "joy";
    
    private static PreferenceUtil mInstance = null;
    
    
    // file name(path)
    private static String mUserDataAbsPath = "";
    /**
     * Both paths stay empty strings if FileUtil.createFile returned null, and getInstance never
     * resolves them again, so later reads and writes use the empty path.
     */
    private static String mCountDataAbsPath = "";

    /**
     * 单例实现，避免重复读写文件获取path
     * @param context Context
     * @return 返回PreferenceUtil对象
     */
    public static PreferenceUtil getInstance(Context context){
        // Only the first call checks the context and resolves the file paths; later calls return
        // the cached instance even when passed a null context.
        if(mInstance == null){
            if(context == null) {
                throw new IllegalArgumentException(String.format(ERROR_ARG_NULL,
                        "Context"));
            }
            mInstance = new PreferenceUtil();
            File user = FileUtil.createFile(USER_DATA_FILE_PATH + "user.properties");
            if(user != null){
                mUserDataAbsPath = user.getAbsolutePath();
            }
            // The count file is named after the package of the first context seen, so the single
            // instance counts views for that one app.
            File count = FileUtil.createFile(COUNT_DATA_FILE_PATH + context.getPackageName() + ".properties");
            if(count != null){
                mCountDataAbsPath = count.getAbsolutePath();
            }
        }
        return mInstance;
    }

    /**
     * 获取int类型字段.
     * @param prefKey key
     * @param filePath file path
     * @return int.
     */
    public int getIntPrefValue(String prefKey, String filePath){
        String value = PropertyUtil.getProperty(prefKey, "0", filePath);
        // A missing key defaults to 0; a stored non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(value).intValue();
    }
    
    /**
     * 获取String类型字段.
     * @param prefKey key
     * @param filePath file path
     * @return String.
     */
    public String getStringPrefValue(String prefKey, String filePath){
        String value = PropertyUtil.getProperty(prefKey, "", filePath);
        return value;
    }
    
    /**
     * 根据prefKey去查找后面的数字, 并且解密数字.
     * @param prefKey ADD_NUM或MIN_NUM前缀加tag
     */
    public int getEncryptPrefValue(String prefKey, String filePath){
        // 加密字符串
        String encryptValue = "";
        String decryptValue = "";
        // ADD_NUM or MIN_NUM解密
        encryptValue = PropertyUtil.getProperty(prefKey, "", filePath);
        // An absent or empty value skips decryption and yields 0; otherwise the decrypted text
        // must parse as an int.
        if(encryptValue != null && !encryptValue.equals("")){
            decryptValue = EncryptUtil.decryptText(CRYPT_KEY, encryptValue);
        }
        return decryptValue != null && !decryptValue.equals("") ? 
                Integer.valueOf(decryptValue).intValue() : 0;
    }
    
    /**
     * The total number of diamond.
     */
    public int getDiamondNum(){
        int encryptNum = getEncryptPrefValue("pref_key_of_encrypt_dimaond_num", mUserDataAbsPath);
        // Adds the pending net change to the stored base; for example base 100 with additions of 5
        // and 3 and a deduction of 2 gives 106.
        int diamondNum = encryptNum + getDiamondIncrement();
        return diamondNum;
    }
    
    /**
     * Total increase of diamond.
     */
    public int getDiamondIncrement (){
        // Adds each ADD_NUM entry and subtracts each MIN_NUM entry named in the tag lists, and a
        // tag whose value is missing contributes 0; additions of 5 and 3 with a deduction of 2
        // give 6.
        int numScore = 0;
        ArrayList<String> addTagList = getAddTagList();
        if(addTagList!=null && !addTagList.isEmpty()){
            for(int i = 0;i < addTagList.size();i++){
                int addNum = getEncryptPrefValue("ADD_NUM"+addTagList.get(i), mUserDataAbsPath);
                numScore += addNum;
            }
        }
        ArrayList<String> minTagList = getMinTagList();
        if(minTagList != null && !minTagList.isEmpty()){
            for(int i = 0;i < minTagList.size();i++){
                int minNum = getEncryptPrefValue("MIN_NUM"+minTagList.get(i), mUserDataAbsPath);
                numScore -= minNum;
            }
        }
        return numScore;
    }
    
    /**
     * 更新钻石数量.
     * @param diamondNum diamond 数字
     * @return 返回diamondNum
     */
    public int updateDiamondNum(int diamondNum){
        HashMap<Object, Object> diamondNumMap = new HashMap<Object, Object>();
        diamondNumMap.put("pref_key_of_encrypt_dimaond_num", 
                EncryptUtil.encryptText(CRYPT_KEY, String.valueOf(diamondNum)));
        // Only the base total is replaced; pending tag entries stay in place, so getDiamondNum
        // keeps adding them on top.
        PropertyUtil.saveProperty(diamondNumMap, mUserDataAbsPath);
        return diamondNum;
    }
    
    /**
     * Records a pending addition by appending a new tag to the add tag list, then saving the
     * encrypted amount under ADD_NUM plus the tag and the details under ADD_TYPE_TIME plus the
     * tag. If the tag list could not be saved the tag is empty and nothing is stored, yet addNum
     * is still returned.
     */
    public int addDiamondNum(int addNum, String adId, int actionType) {
        String tagStr = updateSuccessTag("pref_key_adwall_success_add_diamond");
        HashMap<Object, Object> addNumMap = new HashMap<Object, Object>();
        if (!tagStr.equals("")) {
            String addNumValue = EncryptUtil.encryptText(CRYPT_KEY, String.valueOf(addNum));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = sdf.format(new Date());
            addNumMap.put("ADD_NUM" + tagStr, addNumValue);
            // The stored details are adId,actionType,time; DiamondRequestServer puts the amount in
            // front of them to form one diamond_data entry.
            String tagTimeStr = new StringBuilder().append(adId).append(",").append(actionType).append(",").append(currentTime).toString();
            addNumMap.put("ADD_TYPE_TIME" + tagStr, tagTimeStr);
            PropertyUtil.saveProperty(addNumMap, mUserDataAbsPath);
        }
        return addNum;
    }
    
    public ArrayList<String> getAddTagList() {
        return toArrayList(PropertyUtil.getProperty("pref_key_adwall_success_add_diamond", "", mUserDataAbsPath));
    }
    
    /**
     * 上传成功动作后将动作记录从文件中移除
     */
    public void removeTagFromProperties() {
        // Each tag's amount and detail keys are deleted before the tag list itself, so every tag
        // can still be read while its entries are removed; a list that is already empty is left
        // alone.
        ArrayList<String> addTagList = getAddTagList();
        ArrayList<String> minTagList = getMinTagList();
        if(addTagList!=null && !addTagList.isEmpty()){
            for(int i = 0;i < addTagList.size();i++){
                PropertyUtil.removeProperty(("ADD_NUM" + addTagList.get(i)), mUserDataAbsPath);
                PropertyUtil.removeProperty(("ADD_TYPE_TIME" + addTagList.get(i)), mUserDataAbsPath);
            }
            PropertyUtil.removeProperty("pref_key_adwall_success_add_diamond", mUserDataAbsPath);
        }
        if(minTagList!=null && !minTagList.isEmpty()){
            for(int j = 0;j < minTagList.size();j++){
                PropertyUtil.removeProperty(("MIN_NUM" + minTagList.get(j)), mUserDataAbsPath);
                PropertyUtil.removeProperty(("MIN_TYPE_TIME" + minTagList.get(j)), mUserDataAbsPath);
            }
            PropertyUtil.removeProperty("pref_key_adwall_success_min_diamond", mUserDataAbsPath);
        }
    }
    
    public ArrayList<String> getMinTagList() {
        return toArrayList(PropertyUtil.getProperty("pref_key_adwall_success_min_diamond", "", mUserDataAbsPath));
    }

    /**
     * Mirrors addDiamondNum for deductions, with adId fixed at "-1" and actionType at -1; the
     * amount is stored positive and is treated as negative only by the increment sum and the
     * upload payload.
     */
    public int minDiamondNum(int minNum){
        String adId = "-1";
        int actionType = -1;
        
        String tagStr = updateSuccessTag("pref_key_adwall_success_min_diamond");
        HashMap<Object, Object> minNumMap = new HashMap<Object, Object>();
        if (!tagStr.equals("")) {
            String minNumValue = EncryptUtil.encryptText(CRYPT_KEY, String.valueOf(minNum));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = sdf.format(new Date());
            minNumMap.put("MIN_NUM" + tagStr, minNumValue);
            String tagTimeStr = new StringBuilder().append(adId).append(",").append(actionType).append(",").append(currentTime).toString();
            minNumMap.put("MIN_TYPE_TIME" + tagStr, tagTimeStr);
            PropertyUtil.saveProperty(minNumMap, mUserDataAbsPath);
        }
        return minNum;
    }
    
    /**
     * 为更新钻石数量存储一个钻石更新数量值和一个动作时间,从而有效确定当前动作唯一性.
     * 同时,如果保存失败则返回空串.
     * @param prefKey 定义前缀字符串
     * @return 返回timeStr 时间字符串
     */
    private String updateSuccessTag(String prefKey) {
        // The tag is the current time in milliseconds; a second call within the same millisecond
        // finds the tag already listed, updatePrefs reports success, and the same tag is returned
        // again.
        long currentTime = System.currentTimeMillis();
        String timeStr = String.valueOf(currentTime);
        if (!updatePrefs(prefKey, timeStr, mUserDataAbsPath)) {
            timeStr = "";
        }
        return timeStr;
    }
    
    /**
     * 更新下载成功的广告ids，用于后续过滤.
     * @param adId 广告id
     * @return boolean
     */
    public boolean updateDownloadIds(String adId) {
         // A duplicate adId leaves the list unchanged and still reports true.
         boolean isSuccess = updatePrefs("pref_key_download_ad_ids", adId, mUserDataAbsPath);
         return isSuccess;
    }
    
    /**
     * 更新进入应用成功的广告ids，用于后续过滤.
     * @param adId 广告id
     * @return boolean
     */
    public boolean updateShareIds(String adId) {
         boolean isSuccess = updatePrefs("pref_key_share_ad_ids", adId, mUserDataAbsPath);
         return isSuccess;
    }
    
    /**
     * 存储loading界面需要替换的ad_id、package_name和当天日期
     * @param adId 广告id
     * @param pkgName 安装包名
     * @return boolean
     */
    public boolean updateLoadingAds(String adId, String pkgName){
        boolean idFlag = updatePrefs("pref_key_loading_ad_ids", adId, mUserDataAbsPath);
        boolean pkgFlag = updatePrefs("pref_key_loading_ad_packages", pkgName, mUserDataAbsPath);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(new Date());
        // Each date is stored joined to the package name, a yyyy-MM-dd date directly followed by
        // the package, which getLoadingTime later splits by position.
        boolean timeFlag = updatePrefs("pref_key_loading_ad_times", (currentTime + pkgName), mUserDataAbsPath);
        // The three lists are written separately, so a false result can still leave some of them
        // updated.
        return idFlag && pkgFlag && timeFlag;
    }
    
    /**
     * 移除loading界面存储的ad_id、package_name和对应日期
     * @param adId 广告id
     * @param pkgName 安装包名
     * @return boolean
     */
    public boolean removeLoadingAds(String adId, String pkgName){
        String ids = getLoadingIds();
        String pkgs = getLoadingPkgs();
        String times = getLoadingTimes();
        // The date is looked up before anything is removed, because the times entry to delete is
        // that date followed by pkgName.
        String timePkg = getLoadingTime(pkgName);
        
        ArrayList<String> idList = toArrayList(ids);
        ArrayList<String> pkgList = toArrayList(pkgs);
        ArrayList<String> timeList = toArrayList(times);
        // ArrayList.remove(Object) drops only the first equal element; a value that is not present
        // leaves the list unchanged.
        idList.remove(adId);
        pkgList.remove(pkgName);
        timeList.remove(timePkg + pkgName);
        
        boolean idFlag = PropertyUtil.saveProperty("pref_key_loading_ad_ids", listToString(idList), mUserDataAbsPath);
        boolean pkgFlag = PropertyUtil.saveProperty("pref_key_loading_ad_packages", listToString(pkgList), mUserDataAbsPath);
        boolean timeFlag = PropertyUtil.saveProperty("pref_key_loading_ad_times", listToString(timeList), mUserDataAbsPath);
        return idFlag && pkgFlag && timeFlag;
    }
    
    /**
     * 获取安装成功广告ids，用于后续过滤.
     * @return 返回Set<String>
     */
    public Set<String> getDownloadSetIds() {
        return getPrefs("pref_key_download_ad_ids", mUserDataAbsPath);
    }
    
    /**
     * 获取安装成功广告ids，用于后续过滤.
     * @return 返回String
     */
    public String getDownloadIds() {
        return PropertyUtil.getProperty("pref_key_download_ad_ids", "", mUserDataAbsPath);
    }
    
    /**
     * 获取激活成功广告ids，用于后续过滤.
     * @return 返回Set<String>
     */
    public Set<String> getShareSetIds() {
        return getPrefs("pref_key_share_ad_ids", mUserDataAbsPath);
    }
    
    /**
     * 获取激活成功广告ids，用于后续过滤.
     * @return 返回String
     */
    public String getShareIds() {
        return PropertyUtil.getProperty("pref_key_share_ad_ids", "", mUserDataAbsPath);
    }
    
    public Set<String> getLoadingSetIds(){
        return getPrefs("pref_key_loading_ad_ids", mUserDataAbsPath);
    }
    
    public String getLoadingIds(){
        return PropertyUtil.getProperty("pref_key_loading_ad_ids", "",mUserDataAbsPath);
    }
    
    public String getLoadingPkgs(){
        return PropertyUtil.getProperty("pref_key_loading_ad_packages", "",mUserDataAbsPath);
    }
    
    public String getLoadingTimes(){
        return PropertyUtil.getProperty("pref_key_loading_ad_times", "", mUserDataAbsPath);
    }
    
    public String getLoadingTime(String pkgName){
        String times = getLoadingTimes();
        int idx = times.indexOf(pkgName);
        // Takes the 10 characters before the first occurrence of pkgName, which is the yyyy-MM-dd
        // prefix that updateLoadingAds wrote; this depends on that first occurrence being the one
        // written right after its date.
        return (idx != -1 ? times.substring(idx - 10, idx) : "");
    }
    
    /**
     * 存储当前“人为”定义的view点击或展示的总次数
     * @param viewName view名称
     * @param isShow  true:展示 false:点击
     * @return 是否保存成功
     */
    public boolean updateCountViews(String viewName, boolean isShow){
        // The view name is first added to the count file's view list, then its SHOW or CLICK
        // counter is read and saved plus one, so 4 becomes 5; a missing counter reads as 0 and the
        // first event stores 1.
        boolean viewNameFlag = updatePrefs("pref_key_view_count", viewName, mCountDataAbsPath);
        boolean timesFlag = false;
        if(isShow){
            int times = getIntPrefValue("SHOW" + viewName, mCountDataAbsPath);
            timesFlag = PropertyUtil.saveProperty("SHOW" + viewName, String.valueOf((times + 1)), mCountDataAbsPath);
        } else {
            int times = getIntPrefValue("CLICK" + viewName, mCountDataAbsPath);
            timesFlag = PropertyUtil.saveProperty("CLICK" + viewName, String.valueOf((times + 1)), mCountDataAbsPath);
        }
        return timesFlag && viewNameFlag;
    }
    
    /**
     * 列出当前“人为”定义过的view
     */
    public ArrayList<String> getListCountViews(String filePath){
        // Reads the file path given by the caller rather than the count path held here.
        return toArrayList(PropertyUtil.getProperty("pref_key_view_count", "", filePath));
    }
    
    public String getCountViews(String filePath){
        return PropertyUtil.getProperty("pref_key_view_count", "", filePath);
    }
    
    /**
     * 清空统计文件
     */
    public boolean clearCountViews(String filePath){
        boolean clearFlag = PropertyUtil.clearProperty(filePath);
        return clearFlag;
    }
    
    private boolean updatePrefs(String keyType, String value, String filePath) {
        boolean isSuccess = false;
        String idsStr = PropertyUtil.getProperty(keyType, "", filePath);
        ArrayList<String> ids = toArrayList(idsStr);
        // Values are compared whole: adding b to a|b|c writes nothing and returns true, while
        // adding d writes a|b|c|d.
        if (!ids.contains(value)) {
            ids.add(value);
            String newIds = listToString(ids);
            isSuccess = PropertyUtil.saveProperty(keyType, newIds, filePath);
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }
    
    private Set<String> getPrefs(String keyType, String filePath) {
        String idsStr = PropertyUtil.getProperty(keyType, "", filePath);
        Set<String> idSet = new HashSet<String>();
        // Splits the same way as toArrayList but into a HashSet, so duplicates collapse and order
        // is lost.
        if (!idsStr.trim().equals("")) {
            String[] idsArray = idsStr.split("\\|");
            for (int i = 0; i < idsArray.length; i++) {
                if (!idsArray[i].equals("")) {
                    idSet.add(idsArray[i]);
                }
            }
        }
        return idSet;
    }
    
    private ArrayList<String> toArrayList(String str) {
        ArrayList<String> list = new ArrayList<String>();
        // Splits on a literal pipe, escaped because split takes a regex, and drops empty pieces,
        // so a||b gives [a, b] and a blank string gives an empty list.
        if (!str.trim().equals("")) {
            String[] strArray = str.split("\\|");
            for (int i = 0; i < strArray.length; i++) {
                if (!strArray[i].equals("")) {
                    list.add(strArray[i]);
                }
            }
        }
        return list;
    }
    
    private String listToString(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        } else {
            StringBuilder resultStr = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                resultStr.append(list.get(i)).append("|");
            }
            // Drops the separator appended after the last element: [a, b] builds a|b| and returns
            // a|b.
            resultStr = new StringBuilder(resultStr.substring(0, resultStr.length() - 1));
            return resultStr.toString();
        }

    }
}
