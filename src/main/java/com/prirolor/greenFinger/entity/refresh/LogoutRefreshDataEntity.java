/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.prirolor.greenFinger.entity.refresh;

public class LogoutRefreshDataEntity {
}
