/*
 * Static checks for form input, course timing and sign-in permission, each returning a boolean.
 * Most input checks show a short toast on the application context from Client.getApp() when they
 * fail, so they must run where a toast can be shown; isPhoneNumCheck and isURL stay silent. The
 * two course-time checks build a "date time" string and convert it with
 * DateUtil.getTimeMillisByDateStr. That method gives 0 on a parse failure, which makes both checks
 * return false. hasPermission decides from the teacher's tsid and name against the lesson's type
 * and teacher.
 */
package com.prisatec.gpt.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralsabex.hostms.Course;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Teacher;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.enums.LessonType;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

    //timecheck
    public static boolean isPastTimeCheck(Course course) {
        boolean isPast = false;
        String amPmTime = "10:00";
        try {
            // Takes the text after the first space, then the part after the dash, the end time: an
            // amPm of "AM 08:00-10:00" gives "10:00". A null amPm, or one without a space or dash,
            // throws; the exception is caught and the default "10:00" stays.
            amPmTime = course.getAmPm().split(" ")[1].split("-")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dateTimeStr = course.getDateStr() + " " + amPmTime;
        long endMillis = DateUtil.getTimeMillisByDateStr(dateTimeStr);
        // getTimeMillisByDateStr gives 0 when the date string does not parse, so the > 0 test
        // makes such a course count as not past.
        if (endMillis > 0 && System.currentTimeMillis() > endMillis) {
            isPast = true;
        }
        return isPast;
    }

    //timecheck
    public static boolean isAtTimeCheck(Course course) {
        boolean isStarted = false;
        String amPmTime = "10:00";
        try {
            // Same split as isPastTimeCheck, but it keeps the part before the dash, the start
            // time: "AM 08:00-10:00" gives "08:00".
            amPmTime = course.getAmPm().split(" ")[1].split("-")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dateTimeStr = course.getDateStr() + " " + amPmTime;
        long startMillis = DateUtil.getTimeMillisByDateStr(dateTimeStr);
        // True from the first millisecond after the start time onward. An unparseable date gives 0
        // and so false.
        if (startMillis > 0 && System.currentTimeMillis() > startMillis) {
            isStarted = true;
        }
        return isStarted;
    }

    /**
     * 根据图片路径判断本地图片是否存在
     */
    public static boolean isPathCheck(String path) {
        boolean isPath = false;
        // An empty path shows a toast, but a non-empty path naming no file returns false without
        // any message.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                isPath = true;
            }
        } else {
            Toast.makeText(Client.getApp(), "证件图片不能为空", Toast.LENGTH_SHORT).show();
        }
        return isPath;
    }

    /**
     * 根据手机号判断电话号码是否正确
     */
    public static boolean isMobileCheck(String mobileNumber) {
        boolean isMobileNumber = false;
        if (!TextUtils.isEmpty(mobileNumber)) {
            // The number is "1", then one digit from the bracket class, then one digit 0-9, then 8
            // digits: 11 in all, as "13800138000".
            String patternStr = "^1[34578][0-9]\\d{8}$";
            Matcher m = Pattern.compile(patternStr).matcher(mobileNumber);
            if (!m.matches()) {
                Toast.makeText(Client.getApp(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
            // matches() runs the match again from the start, so it gives the same result as the
            // test above.
            isMobileNumber = m.matches();
        } else {
            Toast.makeText(Client.getApp(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
        }
        return isMobileNumber;
    }

    /**
     * 根据手机号判断电话号码是否正确
     */
    public static boolean isPhoneNumCheck(String mobileNumber) {
        boolean isMobileNumber = false;
        if (!TextUtils.isEmpty(mobileNumber)) {
            // Same pattern as isMobileCheck but with no toast; null or empty input gives false.
            String patternStr = "^1[34578][0-9]\\d{8}$";
            Matcher m = Pattern.compile(patternStr).matcher(mobileNumber);
            isMobileNumber = m.matches();
        }
        return isMobileNumber;
    }

    /**
     * 根据密码判断密码是否正确
     */
    public static boolean isPasswordCheck(String password) {
        boolean isPassword = false;
        if (!TextUtils.isEmpty(password)) {
            // Only the length counts: "1234" passes and "123" fails, with no check on which
            // characters are used.
            if (password.length() >= 4) {
                isPassword = true;
            } else {
                Toast.makeText(Client.getApp(), "密码不能少于4位", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Client.getApp(), "密码不能为空", Toast.LENGTH_SHORT).show();
        }
        return isPassword;
    }

    /**
     * 密码是否一致
     */
    public static boolean isPasswordEqual(String newPassword, String confirmPassword) {
        // String.equals is case-sensitive. A null confirmPassword gives false, but a null
        // newPassword throws NullPointerException.
        boolean isPasswordEqual = newPassword.equals(confirmPassword);
        if (!isPasswordEqual) {
            Toast.makeText(Client.getApp(), "密码必须一致", Toast.LENGTH_SHORT).show();
        }
        return isPasswordEqual;
    }

    /**
     * 根据用户名判断账号是否正确
     */
    public static boolean isUserNameCheck(String userName) {
        boolean isUserName = false;
        if (!TextUtils.isEmpty(userName)) {
            // Accepted lengths are 2 to 16 characters: one character counts as too short and 17 as
            // too long.
            if (userName.length() > 16) {
                Toast.makeText(Client.getApp(), "用户名过长", Toast.LENGTH_SHORT).show();
            } else if (userName.length() <= 1) {
                Toast.makeText(Client.getApp(), "用户名太短", Toast.LENGTH_SHORT).show();
            } else {
                isUserName = true;
            }
        } else {
            Toast.makeText(Client.getApp(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        }
        return isUserName;
    }

    /**
     * 根据年龄正则判断年龄是否正确
     */
    public static boolean isAgeCheck(String age) {
        boolean isAge = false;
        if (!TextUtils.isEmpty(age)) {
            // Accepts one or two digits or exactly "100": "7", "07" and "99" pass, while "101" and
            // "-1" fail.
            String patternStr = "^([0-9]|[0-9]{2}|100)$";
            Matcher m = Pattern.compile(patternStr).matcher(age);
            if (!m.matches()) {
                Toast.makeText(Client.getApp(), "年龄不合法", Toast.LENGTH_SHORT).show();
            } else {
                isAge = true;
            }
        } else {
            Toast.makeText(Client.getApp(), "年龄不能为空", Toast.LENGTH_SHORT).show();
        }
        return isAge;
    }

    /**
     * 根据验证码正则判断验证码是否正确
     */
    public static boolean isCodeCheck(String code) {
        boolean isCode = false;
        if (!TextUtils.isEmpty(code)) {
            // Exactly four ASCII digits: "0123" passes, "123" and "12345" fail.
            String patternStr = "^([0-9]{4})$";
            Matcher m = Pattern.compile(patternStr).matcher(code);
            if (!m.matches()) {
                Toast.makeText(Client.getApp(), "验证码不合法", Toast.LENGTH_SHORT).show();
            } else {
                isCode = true;
            }
        } else {
            Toast.makeText(Client.getApp(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        }
        return isCode;
    }

    /**
     * 根据输入的是否为null判断真实姓名是否正确
     */
    public static boolean isNameCheck(String name) {
        boolean isName = false;
        // Any non-empty text passes, including text of spaces only.
        if (!TextUtils.isEmpty(name)) {
            isName = true;
        } else {
            Toast.makeText(Client.getApp(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
        }
        return isName;
    }

    /**
     * 判断邮箱是否合法
     */
    public static boolean isEmailCheck(String email) {
        // The local part allows letters, digits, underscore, dash and dot. The domain is either
        // dotted labels or a bracketed three-number prefix, then a 2 to 4 letter suffix or 1 to 3
        // digits, so a final suffix of five or more letters fails. There is no null check, so a
        // null email throws.
        String checkRex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(checkRex);
        Matcher m = p.matcher(email);
        if (!m.matches()) {
            Toast.makeText(Client.getApp(), "无效Email地址", Toast.LENGTH_SHORT).show();
        }
        return m.matches();
    }

    /**
     * 判断验证码是否合法
     */
    public static boolean isValiCodeCheck(String valicode) {
        boolean isValcode = true;
        // Unlike isCodeCheck, any characters are allowed here, as long as there are at least four;
        // the message goes through MTost.
        if (TextUtils.isEmpty(valicode) || valicode.length() < 4) {
            isValcode = false;
            MTost.show(Client.getApp(), "请输入有效验证码");
        }
        return isValcode;
    }

    /**
     * URL正则表达式
     */
    public static boolean isURL(String url) {
        // matches() needs the whole string to fit, so one of the schemes http, ftp or https is
        // required. The host must be either a dotted name ending in 2 to 6 letters or four dotted
        // numbers, so a host with no dot fails. A port is ":" with up to four digits and may
        // repeat, and the path is optional.
        String checkRex = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern p = Pattern.compile(checkRex);
        Matcher m = p.matcher(url);
        Loger.d("isURL " + m.matches());
        return m.matches();
    }

    /**
     * 签到权限
     */
    public static boolean hasPermission(Teacher teacher, Lesson lesson) {
        // teacher and lesson must be non-null, and so must their tsid, name and lesson teacher.
        boolean canJoin = true;
        //用户tsid
        String permission = teacher.getTsid();
        //用户姓名
        String userName = teacher.getName();
        //授课教师
        String teachName = lesson.getLessonteacher();
        // An unknown lessontype code becomes OTHER.
        LessonType lessonType = LessonType.valueOf(lesson.getLessontype());

        // A tsid containing "管理员" breaks out of every case with canJoin still true. Otherwise,
        // CLASSROOM, PRACTICE, TASK and SATISFACTION need the teacher's name to equal the lesson
        // teacher exactly. LECTURE needs "试讲打分教师" in the tsid instead, and any other type is
        // refused.
        switch (lessonType) {
            case CLASSROOM:
                if (permission.contains("管理员")) {
                    break;
                }
                if (!userName.equals(teachName)) {
                    canJoin = false;
                }
                break;
            case PRACTICE:
                if (permission.contains("管理员")) {
                    break;
                }
                if (!userName.equals(teachName)) {
                    canJoin = false;
                }
                break;
            case LECTURE:
                if (permission.contains("管理员")) {
                    break;
                }
                if (!permission.contains("试讲打分教师")) {
                    canJoin = false;
                }
                break;
            case TASK:
                if (permission.contains("管理员")) {
                    break;
                }
                if (!userName.equals(teachName)) {
                    canJoin = false;
                }
                break;
            case SATISFACTION:
                if (permission.contains("管理员")) {
                    break;
                }
                if (!userName.equals(teachName)) {
                    canJoin = false;
                }
                break;
            default:
                if (permission.contains("管理员")) {
                    break;
                }
                canJoin = false;
                break;
        }
        return canJoin;
    }

}
