/*
 * Maps a member's roleId to a bracketed Chinese title for display: school posts such as 校长 and
 * 班主任, and subjects such as 语文 or 物理. Ids 1 to 15 and 23 to 27 have titles. Any other id,
 * including the family ids 16 to 22 that QiyuUtils uses for parents, returns an empty string, so
 * callers can append the result without checking it.
 */
package com.zm.guoxiaotong.utils;

import com.zm.guoxiaotong.bean.MembersBean;

public class RoleUtil {
    /**
     * membersBean must not be null, because getRoleId is called on it at once.
     */
    public static String getRoleName(MembersBean membersBean) {
        int roleId = membersBean.getRoleId();
        String roleName = "";
        // For example, roleId 3 gives "(班主任)" and roleId 16 gives "".
        switch (roleId) {
            case 1:
                roleName = "(校长)";
                break;
            case 2:
                roleName = "(教导主任)";
                break;
            case 3:
                roleName = "(班主任)";
                break;
            case 4:
                roleName = "(语文)";
                break;
            case 5:
                roleName = "(数学)";
                break;
            case 6:
                roleName = "(英语)";
                break;
            case 7:
                roleName = "(体育)";
                break;
            case 8:
                roleName = "(音乐)";
                break;
            case 9:
                roleName = "(美术)";
                break;
            case 10:
                roleName = "(科学)";
                break;
            case 11:
                roleName = "(信息技术)";
                break;
            case 12:
                roleName = "(思想与生活)";
                break;
            case 13:
                roleName = "(思想与社会)";
                break;
            case 14:
                roleName = "(综合实践活动)";
                break;
            case 15:
                roleName = "(其他）";
                break;
            case 23:
                roleName = "(物理）";
                break;
            case 24:
                roleName = "(化学）";
                break;
            case 25:
                roleName = "(教务主任）";
                break;
            case 26:
                roleName = "(少先队辅导员）";
                break;
            case 27:
                roleName = "(国校通）";
                break;
            default:

                break;

        }

        return roleName;
    }
}
