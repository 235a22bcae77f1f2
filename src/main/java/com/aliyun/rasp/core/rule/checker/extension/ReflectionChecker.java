/*
 * Screens reflective access by the name of the intercepted method. setAccessible calls are judged
 * per target member: public members give true, and non-public ones give the result of matchString
 * from BasicAllowDenyChecker on a built signature string. getReflectionFactory and any other
 * method fall back to getDefaultRetValue. The one-argument form of setAccessible reads the member
 * from the advice target. The two-argument form walks the AccessibleObject array in the first
 * parameter and gives false at the first member that does not pass.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionChecker extends BasicAllowDenyChecker  {
    /**
     * Result for calls the checker does not judge; it is protected, so a subclass can make those
     * calls fail instead of pass.
     */
    protected boolean getDefaultRetValue() {
        return true;
    }

    public ReflectionChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
    	// Dispatch is by the intercepted method's name only, not its declaring class or parameter
    	// types.
    	if ("setAccessible".equals(advice.getBehavior().getName())) {
    		return checkSetAccessible(advice, context);
    	}  else if ("getReflectionFactory".equals(advice.getBehavior().getName())) {
    		return checkGetReflectionFactory(advice, context);
    	}  
    	return getDefaultRetValue();
    }
    
    protected boolean checkGetReflectionFactory(Advice advice, CheckContext context) {
    	return getDefaultRetValue();
    }
    protected boolean checkSetAccessible(Advice advice, CheckContext context) {
    	if (advice.getParameterArray() == null) {
    		return getDefaultRetValue();
    	}
    	if (advice.getParameterArray().length == 1) {
    		if (!(advice.getTarget() instanceof Member)) {
    			return getDefaultRetValue();
    		}
    		Member member = (Member)advice.getTarget();
    		if ((member.getModifiers() & Modifier.PUBLIC) != 0) {
    			return true;
    		}
    		return checkMemberAccess(member);
    	} else if (advice.getParameterArray().length == 2) {
    		// A null first argument fails this instanceof test and gets the default result.
    		if (!(advice.getParameterArray()[0] instanceof AccessibleObject[])) {
    			return getDefaultRetValue();
    		}
    		AccessibleObject[] members = (AccessibleObject[])advice.getParameterArray()[0];
    		// Elements that are not a Member are skipped, so an empty array, or one holding no
    		// members, gives true.
    		for(AccessibleObject member : members) {
    			if (member instanceof Member && !checkMemberAccess((Member)member)) {
    				return false;
    			}
    		}
    		return true;
    	}
    	return getDefaultRetValue();
    }
    
    private boolean checkMemberAccess(Member member) {
    	if ((member.getModifiers() & Modifier.PUBLIC) != 0) {
			return true;
		}
		// Builds the string the rules match, e.g. "java.lang.String.indexOf(java.lang.String,int)"
		// for a method, "java.io.File(java.lang.String)" for a constructor and
		// "java.lang.Integer.value" for a field.
		StringBuilder accessible = new StringBuilder();
		if (member instanceof Method) {
			Method method = (Method)member;
			accessible.append(method.getDeclaringClass().getName()).append(".").append(method.getName());
			separateWithCommas(method.getParameterTypes(), accessible);
		} else if (member instanceof Constructor) {
			Constructor<?> constructor = (Constructor<?>)member;
			accessible.append(constructor.getDeclaringClass().getName());
			separateWithCommas(constructor.getParameterTypes(), accessible);
		} else {
			accessible.append(member.getDeclaringClass().getName()).append(".").append(member.getName());
		}
		return matchString(accessible.toString());
    }
    /**
     * Appends the parameter type names in parentheses with no spaces, e.g.
     * "(java.lang.String,int)". No parameters give "()", and array types appear in Class.getName
     * form such as "[B".
     */
    void separateWithCommas(Class<?>[] types, StringBuilder sb) {
    	sb.append("(");
        for (int j = 0; j < types.length; j++) {
            sb.append(types[j].getName());
            if (j < (types.length - 1)) sb.append(",");
        }
        sb.append(")");
    }
}
