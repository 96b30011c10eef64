package com.hzy.facerecognition.activity.login;

public class LoginModel implements LoginContract.Model {

}
