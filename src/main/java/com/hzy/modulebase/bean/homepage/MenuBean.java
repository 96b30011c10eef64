/*
 * Describes one menu entry for display and navigation: a label, a drawable, a target class name or
 * router, a permission code and check flags. Images are kept as resource entry names. The setters
 * convert ids to names, and getImageRes and getBackgroundImageRes convert names back to ids, with
 * "0" marking no image. A stored name can travel through fastjson, which skips the two id getters,
 * and through a Parcel, where six string fields are written and read back in one fixed order.
 */
package com.hzy.modulebase.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.utils.StrUtils;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 类描述：菜单对象
 */
@NoArgsConstructor
public class MenuBean implements Parcelable {
    @Getter
    private String name;
    /**
     * Drawable entry name, a string taken as given, or "0" for none; read back as an id by
     * getImageRes.
     */
    private String  image;
    /**
     * Same encoding as image, resolved by getBackgroundImageRes; not carried through a Parcel.
     */
    private String  backgroundImage;
    /**
     * 对象类名
     */
    @Getter
    private String className;
    @Getter
    private String fromName;
    @Getter
    private int count;
    /**
     * 权限码
     */
    @Getter
    private String permissionCode;
    @Getter
    private boolean isSel;

    @Getter
    private String router;
    @Getter
    private boolean checkCertification;
    /**
     * 是否检查项目
     */
    @Getter
    private boolean checkProject;

    /**
     * 功能描述
     */
    @Getter
    private String description;
    @Getter
    private boolean disable;

    public void setCheckCertification(boolean checkCertification) {
        this.checkCertification = checkCertification;
    }

    public void setCheckProject(boolean checkProject) {
        this.checkProject = checkProject;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setImage(String image) {
        // A numeric string is treated as a resource id and turned into its entry name.
        // getResourceEntryName throws Resources.NotFoundException for an unknown id. "0", the
        // no-image value setImage(int) stores, and any other string are kept as they are.
        if(StrUtils.isNumber(image) && !"0".equals(image)) {
            this.image = BaseApplication.getContext().getResources().getResourceEntryName(Integer.parseInt(image));
        }else{
            this.image = image;
        }
    }

    /**
     * Takes an int resource id: 0 stores "0", and any other id is replaced by its entry name. An
     * id with no resource therefore throws Resources.NotFoundException here rather than at display
     * time.
     */
    public void setImage(int image) {
        if(image!=0) {
            this.image = BaseApplication.getContext().getResources().getResourceEntryName(image);
        }else{
            this.image = "0";
        }
    }

    public void setBackgroundImage(String image) {
        // Same conversion as setImage(String), stored in backgroundImage.
        if(StrUtils.isNumber(image) && !"0".equals(image)) {
            this.backgroundImage = BaseApplication.getContext().getResources().getResourceEntryName(Integer.parseInt(image));
        }else{
            this.backgroundImage = image;
        }
    }

    /**
     * Mirrors setImage(int) for the background image.
     */
    public void setBackgroundImage(int image) {
        if(image!=0) {
            this.backgroundImage = BaseApplication.getContext().getResources().getResourceEntryName(image);
        }else{
            this.backgroundImage ="0";
        }
    }

    /**
     * fastjson leaves this getter out of serialized output, so only the name string is written.
     * getIdentifier looks the name up among drawables of the app's own package and returns 0 when
     * none matches, as for the "0" no-image value.
     */
    @JSONField(serialize = false)
    public int getImageRes(){
        return BaseApplication.getContext().getResources().getIdentifier(image,"drawable",BaseApplication.getContext().getPackageName());
    }
    /**
     * Background counterpart of getImageRes, with the same 0 result for a name that matches no
     * drawable.
     */
    @JSONField(serialize = false)
    public int getBackgroundImageRes(){
        return BaseApplication.getContext().getResources().getIdentifier(backgroundImage,"drawable",BaseApplication.getContext().getPackageName());
    }

    public MenuBean(String name) {
        this.name = name;
    }

    /**
     * Constructors taking an int image go through setImage(int), so the id is stored as its entry
     * name at construction and 0 becomes "0".
     */
    public MenuBean(String name,int image,String className) {
        this.name = name;
        setImage(image);
        this.className = className;
    }

    public MenuBean(String name, String description, int image, String className, String router, String permissionCode) {
        this.name = name;
        this.description= description;
        setImage(image);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
    }
    /**
     * Also converts backgroundImage through setBackgroundImage(int); constructors without that
     * parameter leave backgroundImage null.
     */
    public MenuBean(String name, String description, int image, int backgroundImage, String className, String router, String permissionCode) {
        this.name = name;
        this.description= description;
        setImage(image);
        setBackgroundImage(backgroundImage);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
    }

    /**
     * checkCertification and checkProject are stored as given; other constructors leave them
     * false.
     */
    public MenuBean(String name, String description, int image, String className, String router, String permissionCode, boolean checkCertification, boolean checkProject) {
        this.name = name;
        this.description= description;
        setImage(image);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
        this.checkCertification = checkCertification;
        this.checkProject = checkProject;
    }

    public MenuBean(String name, String description, int image,int backgroundImage, String className, String router, String permissionCode, boolean checkCertification, boolean checkProject) {
        this.name = name;
        this.description= description;
        setImage(image);
        setBackgroundImage(backgroundImage);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
        this.checkCertification = checkCertification;
        this.checkProject = checkProject;
    }

    public MenuBean(String name, int image, String className, String router) {
        this.name = name;
        setImage(image);
        this.className = className;
        this.router = router;
    }

    public MenuBean(String name, int image, String className, String router, String permissionCode) {
        this.name = name;
        setImage(image);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
    }

    /**
     * The only constructor that sets disable; the rest leave it false.
     */
    public MenuBean(String name, int image, String className, String router, String permissionCode, boolean disable) {
        this.name = name;
        setImage(image);
        this.className = className;
        this.router = router;
        this.permissionCode = permissionCode;
        this.disable = disable;
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them, so reordering either side
     * shifts every value. image is assigned directly, skipping setImage's lookup. backgroundImage,
     * description, count and the boolean flags are not read and keep their defaults.
     */
    protected MenuBean(Parcel in) {
        name = in.readString();
        image = in.readString();
        className = in.readString();
        fromName = in.readString();
        router = in.readString();
        permissionCode = in.readString();
    }
    /**
     * Android looks up this public static field by name to rebuild MenuBean objects from a Parcel.
     */
    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any field added here must be read at the same position in MenuBean(Parcel).
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(className);
        parcel.writeString(fromName);
        parcel.writeString(router);
        parcel.writeString(permissionCode);
    }
}
