package com.norderia.userclient.entity.info;

import com.norderia.userclient.entity.BaseEntity;

//　家长信息实体
public class ParentInfoEntity extends BaseEntity{
    /**
     * userId is an int here but a String in the post entities.
     */
    public int userId;        //　用户id
    public String nickname;    // 用户昵称
    public String name;        // 用户姓名
    public String moblieNo;    // 用户的手机号
    public String easemobId;   // 环信id
    public String userProvince; //用户省份
    public String userCity; //用户城市
    public String userDistrict; //用户所在区
    public String userAddress; //用户详细地址
}
