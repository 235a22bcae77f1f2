package com.aliyun.rasp.core.sandbox;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.schema.CheckerValueMatchType;
import com.aliyun.rasp.core.schema.MatchableList.Matcher;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds allowed and disallowed matcher lists for commands, file read/write/delete, IPv4, IPv6,
 * domains and reflection. Each list starts empty and non-null. The allow and disallow methods
 * append to it, and the setters replace it outright.
 */
public class SandboxConfiguration {

    private final static Logger logger = SecurityLogManager.getLogger("rasp");

    private static Class<?> matcherClass;
    private static Method getPattern;
    private static Method getMatcherType;

    /**
     * Copies an SDK-side configuration into this type by reflection, so the SDK class never has to
     * be on this class's compile path. A null input gives null, not an empty configuration. Any
     * other class name is rejected with IllegalAccessException.
     */
    public static SandboxConfiguration fromSdkConfiguration(Object originalConfig) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        SandboxConfiguration ret=new SandboxConfiguration();
        if (null==originalConfig){
            return null;
        }
        // The check compares class names as strings rather than using instanceof. The SDK class
        // may come from a different class loader, where instanceof against a class visible here
        // would not match.
        if (!"com.aliyun.securitysdk.sandbox.SandboxConfiguration".equals(originalConfig.getClass().getName())){
            throw new IllegalAccessException("sandbox config is not instance of com.aliyun.securitysdk.sandbox.SandboxConfiguration");
        }
        Class<?> sdkConfigClass = originalConfig.getClass();
        // Each entry name must line up with a getAllowedX/getDisallowedX pair on the SDK class and
        // a setAllowedX/setDisallowedX(List) pair here. Adding an entry without both pairs makes
        // getDeclaredMethod throw NoSuchMethodException. For example, "Ipv4" resolves
        // getAllowedIpv4 on the SDK side and setAllowedIpv4 here.
        for (String entry : Arrays.asList("Command", "FileRead", "FileWrite", "FileDelete", "Ipv4", "Ipv6", "Domain", "Reflection")) {
            Method allowedGetter = sdkConfigClass.getDeclaredMethod("getAllowed" + entry);
            Method allowedSetter=SandboxConfiguration.class.getDeclaredMethod("setAllowed" + entry,List.class);
            Method disallowedGetter = sdkConfigClass.getDeclaredMethod("getDisallowed" + entry);
            Method disallowedSetter=SandboxConfiguration.class.getDeclaredMethod("setDisallowed" + entry,List.class);
            Object allowed=allowedGetter.invoke(originalConfig);
            // A null or non-List value is skipped, and so is an empty list. The field then keeps
            // its initial empty list and never becomes null.
            if (allowed instanceof List){
                List<?> allowedList=(List<?>)allowed;
                if (!allowedList.isEmpty()){
                    // The setter stores the converted list as a new list, so the result holds no
                    // references to the SDK's own lists.
                    allowedSetter.invoke(ret,matcherTransform(allowedList));
                }
            }
            Object disallowed=disallowedGetter.invoke(originalConfig);
            if (disallowed instanceof List){
                List<?> disallowedList=(List<?>)disallowed;
                if (!disallowedList.isEmpty()){
                    disallowedSetter.invoke(ret,matcherTransform(disallowedList));
                }
            }
        }
        return ret;
    }

    /**
     * Converts SDK matcher objects into this module's Matcher by reading their type string and
     * pattern. Null elements are dropped, so the result can be shorter than the input. An empty
     * input gives an empty list.
     */
    private static synchronized List<Matcher> matcherTransform(List<?> matcherList) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        List<Matcher> matchers=new ArrayList<>();
        for (Object matcher : matcherList) {
            if (matcher==null){continue;}
            // The reflective getters are cached in static fields and looked up again, with the
            // class-name check, for an element of another class, such as one from another loader.
            if (getPattern==null || getMatcherType==null || matcher.getClass()!=matcherClass){
                if (!"com.aliyun.securitysdk.sandbox.Matcher".equals(matcher.getClass().getName())){
                    throw new IllegalAccessException("matcher is not instance of com.aliyun.securitysdk.sandbox.Matcher");
                }
                matcherClass = matcher.getClass();
                getPattern = matcherClass.getDeclaredMethod("getPattern");
                getMatcherType = matcherClass.getDeclaredMethod("getMatcherTypeString");
            }
            // The type is read as the string form via getMatcherTypeString and mapped through
            // CheckerValueMatchType.fromValue. The SDK's own type object is never passed across.
            String matcherType=(String)getMatcherType.invoke(matcher);
            String pattern=(String)getPattern.invoke(matcher);
            Matcher newMatcher=new Matcher();
            newMatcher.setMatcherType(CheckerValueMatchType.fromValue(matcherType));
            newMatcher.setPattern(pattern);
            matchers.add(newMatcher);
        }
        return matchers;
    }

    // allowed commands
    private List<Matcher> allowedCommand = new ArrayList<Matcher>();

    // disallowed commands
    private List<Matcher> disallowedCommand = new ArrayList<Matcher>();

    // allowed file read paths
    private List<Matcher> allowedFileRead = new ArrayList<Matcher>();

    // disallowed file read paths
    private List<Matcher> disallowedFileRead = new ArrayList<Matcher>();

    // allowed file write paths
    private List<Matcher> allowedFileWrite = new ArrayList<Matcher>();

    // disallowed file write paths
    private List<Matcher> disallowedFileWrite = new ArrayList<Matcher>();

    // allowed file delete paths
    private List<Matcher> allowedFileDelete = new ArrayList<Matcher>();

    // disallowed file delete paths
    private List<Matcher> disallowedFileDelete = new ArrayList<Matcher>();

    // allowed outbound ipv4 addresses
    private List<Matcher> allowedIpv4 = new ArrayList<Matcher>();

    // disallowed outbound ipv4 addresses
    private List<Matcher> disallowedIpv4 = new ArrayList<Matcher>();

    // allowed outbound ipv6 addresses
    private List<Matcher> allowedIpv6 = new ArrayList<Matcher>();

    // disallowed outbound ipv6 addresses
    private List<Matcher> disallowedIpv6 = new ArrayList<Matcher>();

    // allowed outbound domains addresses
    private List<Matcher> allowedDomain = new ArrayList<Matcher>();

    // disallowed outbound domains addresses
    private List<Matcher> disallowedDomain = new ArrayList<Matcher>();

    // allowed reflection paths
    private List<Matcher> allowedReflection = new ArrayList<Matcher>();

    // disallowed reflection paths
    private List<Matcher> disallowedReflection = new ArrayList<Matcher>();

    /**
     * allow access to commands
     *
     * @param matchers commands to be allowed
     * @return this
     */
    public SandboxConfiguration allowCommand(Matcher... matchers) {
        // Matchers are appended, so repeated calls accumulate entries and duplicates are kept.
        allowedCommand.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow access to commands
     *
     * @param matchers commands to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowCommand(Matcher... matchers) {
        disallowedCommand.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow all summary of file operations to file system
     *
     * @param matchers paths to be allowed
     * @return this
     */
    public SandboxConfiguration allowFileOperation(Matcher... matchers) {
        // The same Matcher instances are shared by the read, write and delete lists. Changing a
        // matcher's fields afterwards affects all three operations.
        List<Matcher> matchersList = Arrays.asList(matchers);
        this.allowedFileRead.addAll(matchersList);
        this.allowedFileWrite.addAll(matchersList);
        this.allowedFileDelete.addAll(matchersList);
        return this;
    }

    /**
     * disallow all summary of file operations to file system
     *
     * @param matchers paths to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowFileOperation(Matcher... matchers) {
        // Like allowFileOperation, this shares one set of Matcher instances across the three
        // disallowed file lists.
        List<Matcher> matchersList = Arrays.asList(matchers);
        this.disallowedFileRead.addAll(matchersList);
        this.disallowedFileWrite.addAll(matchersList);
        this.disallowedFileDelete.addAll(matchersList);
        return this;
    }


    /**
     * allow file read operation to file system
     *
     * @param matchers paths to be allowed
     * @return this
     */
    public SandboxConfiguration allowFileRead(Matcher... matchers) {
        allowedFileRead.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow file read operation to file system
     *
     * @param matchers paths to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowFileRead(Matcher... matchers) {
        disallowedFileRead.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow file write operation to file system
     *
     * @param matchers paths to be allowed
     * @return this
     */
    public SandboxConfiguration allowFileWrite(Matcher... matchers) {
        allowedFileWrite.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow file write operation to file system
     *
     * @param matchers paths to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowFileWrite(Matcher... matchers) {
        disallowedFileWrite.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow file delete operation to file system
     *
     * @param matchers paths to be allowed
     * @return this
     */
    public SandboxConfiguration allowFileDelete(Matcher... matchers) {
        allowedFileDelete.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow file delete operation to file system
     *
     * @param matchers paths to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowFileDelete(Matcher... matchers) {
        disallowedFileDelete.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow outbound IPv4 addresses
     *
     * @param matchers ips to be allowed
     * @return this
     */
    public SandboxConfiguration allowIpv4(Matcher... matchers) {
        this.allowedIpv4.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow outbound IPv4 addresses
     *
     * @param matchers ips to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowIpv4(Matcher... matchers) {
        this.disallowedIpv4.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow outbound IPv6 addresses
     *
     * @param matchers ips to be allowed
     * @return this
     */
    public SandboxConfiguration allowIpv6(Matcher... matchers) {
        this.allowedIpv6.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow outbound IPv6 addresses
     *
     * @param matchers ips to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowIpv6(Matcher... matchers) {
        this.disallowedIpv6.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow outbound domains addresses
     *
     * @param matchers domains to be allowed
     * @return this
     */
    public SandboxConfiguration allowDomain(Matcher... matchers) {
        this.allowedDomain.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow outbound domain addresses
     *
     * @param matchers domains to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowDomain(Matcher... matchers) {
        this.disallowedDomain.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * allow some class paths to invoke some non-standard methods
     *
     * @param matchers class paths to be allowed
     * @return this
     */
    public SandboxConfiguration allowReflection(Matcher... matchers) {
        this.allowedReflection.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * disallow some class paths to invoke some non-standard methods
     *
     * @param matchers class paths to be disallowed
     * @return this
     */
    public SandboxConfiguration disallowReflection(Matcher... matchers) {
        this.disallowedReflection.addAll(Arrays.asList(matchers));
        return this;
    }

    /**
     * The getters return the live list rather than a copy. Changes made by the caller show up in
     * this configuration.
     */
    public List<Matcher> getAllowedCommand() {
        return allowedCommand;
    }

    public List<Matcher> getDisallowedCommand() {
        return disallowedCommand;
    }

    public List<Matcher> getAllowedFileRead() {
        return allowedFileRead;
    }

    public List<Matcher> getDisallowedFileRead() {
        return disallowedFileRead;
    }

    public List<Matcher> getAllowedFileWrite() {
        return allowedFileWrite;
    }

    public List<Matcher> getDisallowedFileWrite() {
        return disallowedFileWrite;
    }

    public List<Matcher> getAllowedFileDelete() {
        return allowedFileDelete;
    }

    public List<Matcher> getDisallowedFileDelete() {
        return disallowedFileDelete;
    }

    public List<Matcher> getAllowedIpv4() {
        return allowedIpv4;
    }

    public List<Matcher> getDisallowedIpv4() {
        return disallowedIpv4;
    }

    public List<Matcher> getAllowedIpv6() {
        return allowedIpv6;
    }

    public List<Matcher> getDisallowedIpv6() {
        return disallowedIpv6;
    }

    public List<Matcher> getAllowedDomain() {
        return allowedDomain;
    }

    public List<Matcher> getDisallowedDomain() {
        return disallowedDomain;
    }

    public List<Matcher> getAllowedReflection() {
        return allowedReflection;
    }

    public List<Matcher> getDisallowedReflection() {
        return disallowedReflection;
    }

    /**
     * The setters replace the whole list, discarding anything added earlier with the allow or
     * disallow methods. A null argument is stored as given.
     */
    public void setAllowedCommand(List<Matcher> allowedCommand) {
        this.allowedCommand = allowedCommand;
    }

    public void setDisallowedCommand(List<Matcher> disallowedCommand) {
        this.disallowedCommand = disallowedCommand;
    }

    public void setAllowedFileRead(List<Matcher> allowedFileRead) {
        this.allowedFileRead = allowedFileRead;
    }

    public void setDisallowedFileRead(List<Matcher> disallowedFileRead) {
        this.disallowedFileRead = disallowedFileRead;
    }

    public void setAllowedFileWrite(List<Matcher> allowedFileWrite) {
        this.allowedFileWrite = allowedFileWrite;
    }

    public void setDisallowedFileWrite(List<Matcher> disallowedFileWrite) {
        this.disallowedFileWrite = disallowedFileWrite;
    }

    public void setAllowedFileDelete(List<Matcher> allowedFileDelete) {
        this.allowedFileDelete = allowedFileDelete;
    }

    public void setDisallowedFileDelete(List<Matcher> disallowedFileDelete) {
        this.disallowedFileDelete = disallowedFileDelete;
    }

    public void setAllowedIpv4(List<Matcher> allowedIpv4) {
        this.allowedIpv4 = allowedIpv4;
    }

    public void setDisallowedIpv4(List<Matcher> disallowedIpv4) {
        this.disallowedIpv4 = disallowedIpv4;
    }

    public void setAllowedIpv6(List<Matcher> allowedIpv6) {
        this.allowedIpv6 = allowedIpv6;
    }

    public void setDisallowedIpv6(List<Matcher> disallowedIpv6) {
        this.disallowedIpv6 = disallowedIpv6;
    }

    public void setAllowedDomain(List<Matcher> allowedDomain) {
        this.allowedDomain = allowedDomain;
    }

    public void setDisallowedDomain(List<Matcher> disallowedDomain) {
        this.disallowedDomain = disallowedDomain;
    }

    public void setAllowedReflection(List<Matcher> allowedReflection) {
        this.allowedReflection = allowedReflection;
    }

    public void setDisallowedReflection(List<Matcher> disallowedReflection) {
        this.disallowedReflection = disallowedReflection;
    }
}
