/*
 * Runtime-retained so that PermissionGen.deliver can find it by reflection and call the method
 * once the request succeeds.
 */
package cn.valrolio.zms.component.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 全部权限被授予后调用的方法（无参数），requestCode 与 PermissionGen 的请求码对应
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
	int requestCode();
}
