package com.syvavel.chinaunitedinsurance.entities;

/**
 * 修改密码后返回的信息
 */

public class fixpwdData {
}
