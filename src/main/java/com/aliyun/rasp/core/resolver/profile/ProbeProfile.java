/*
 * Holds one probe target: class and method names with their match types, generic and parameter
 * types, and probe-only data such as probe types, inheritance and access. Instances come from the
 * nested builder, which collects list values and freezes them into unmodifiable lists at build
 * time; setters still allow later changes. Equality rests only on the signature string from
 * toProfile. As a result, equals and hashCode ignore identity, match types, probe types, inherit
 * and access.
 */
package com.aliyun.rasp.core.resolver.profile;

import com.aliyun.rasp.core.schema.ClassOrMethodMatchType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * profile:
 * containing generic type, class, method, parameter type
 *
 * <br/> example:
 * public <T> Set<kkk, bbb> get(Map<String, String>, String, T, int...){}
 * [access] <T> Set<kkk, bbb> get(Map, String, T, int[]);
 * <p><br/>
 * the ProbeProfile instance of this method is
 * identity            : prob id or rule id
 * className           : the class declaring the method
 * classMatchType      : the match type of class of current method
 * methodName          : get
 * methodMatchType     : the match type of method
 * genericTypes        : [T]
 * params              : [Map<String, String>, String, T, int[]]
 * probeType           : [js]
 * inherit            ; false
 * access             : public
 * </p>
 */
public class ProbeProfile {
    /**
     * the id of probe or identity of rule
     */
    String identity;

    /**
     * the name of class
     */
    String className;

    /**
     * match type of class
     */
    ClassOrMethodMatchType classMatchType;

    /**
     * the method name of method
     */
    String methodName;

    /**
     * match type of method
     */
    ClassOrMethodMatchType methodMatchType;

    /**
     * the generic type of method,
     * eg: public <T> T testGeneric(List<String> stringList, T param){
     * }
     * the profile is [T]
     */
    List<String> genericTypes;

    /**
     * the parameter type of method,
     * eg: public int test(int a, long c){
     * }
     * the profile is [int, long]
     */
    List<String> params;

    /**
     * only for probe
     * the probe types of the method
     */
    List<String> probeTypes;

    /**
     * only for probe
     * inherit from current class
     */
    boolean inherit;

    /**
     * only for probe
     * access of probe
     */
    Integer access;

    /**
     * get probe profile
     *
     * @return probe profile
     */
    public String toProfile() {
        // Builds "<generics> class.method(params)" with ", " between list entries. For example,
        // genericTypes [T], className a.B, methodName get and params [Map, String] give "<T>
        // a.B.get(Map, String)". A null name is written as "null".
        StringBuilder sb = new StringBuilder();
        // The generic prefix and its trailing space appear only when there is at least one generic
        // type; a null or empty list omits the whole prefix.
        if (genericTypes != null && !genericTypes.isEmpty()) {
            sb.append("<");
            for (int i = 0; i < genericTypes.size(); i++) {
                sb.append(genericTypes.get(i));
                // The separator is skipped after the last element so no trailing comma is written.
                if (i != genericTypes.size() - 1) {
                    sb.append(", ");
                }

            }
            sb.append(">");
            sb.append(" ");
        }
        sb.append(className);
        sb.append(".");
        sb.append(methodName);
        sb.append("(");
        // The parentheses are written regardless, so a profile with null or empty params still
        // ends in "()".
        if (params != null && !params.isEmpty()) {
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.get(i));
                if (i != params.size() - 1) {
                    sb.append(", ");
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Two profiles are equal when their signature strings match, even if identity, match types,
     * probe types, inherit or access differ. The exact getClass check keeps subclass instances
     * unequal to this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProbeProfile other = (ProbeProfile) obj;
        return this.toProfile().equals(other.toProfile());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so the two stay consistent. Changing a name
        // or list through a setter changes the hash, so a profile must not be mutated while it is
        // a key in a hash-based collection.
        return Objects.hash(this.toProfile());
    }

    /**
     * Package-private, so code outside this package creates profiles through builder(). The list
     * references are stored as given, without copying.
     */
    ProbeProfile(String identity, String className, ClassOrMethodMatchType classMatchType, String methodName, ClassOrMethodMatchType methodMatchType, List<String> genericTypes, List<String> params, List<String> probeTypes, boolean inherit, Integer access) {
        this.identity = identity;
        this.className = className;
        this.classMatchType = classMatchType;
        this.methodName = methodName;
        this.methodMatchType = methodMatchType;
        this.genericTypes = genericTypes;
        this.params = params;
        this.probeTypes = probeTypes;
        this.inherit = inherit;
        this.access = access;
    }

    public static ProbeProfileBuilder builder() {
        return new ProbeProfileBuilder();
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getClassName() {
        return this.className;
    }

    public ClassOrMethodMatchType getClassMatchType() {
        return this.classMatchType;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public ClassOrMethodMatchType getMethodMatchType() {
        return this.methodMatchType;
    }

    public List<String> getGenericTypes() {
        return this.genericTypes;
    }

    public List<String> getParams() {
        return this.params;
    }

    public List<String> getProbeTypes() {
        return this.probeTypes;
    }

    public boolean isInherit() {
        return this.inherit;
    }

    public Integer getAccess() {
        return this.access;
    }

    /**
     * Setters assign directly with no checks, so a list field may become null or mutable here even
     * though build() never produces that.
     */
    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassMatchType(ClassOrMethodMatchType classMatchType) {
        this.classMatchType = classMatchType;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMethodMatchType(ClassOrMethodMatchType methodMatchType) {
        this.methodMatchType = methodMatchType;
    }

    public void setGenericTypes(List<String> genericTypes) {
        this.genericTypes = genericTypes;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public void setProbeTypes(List<String> probeTypes) {
        this.probeTypes = probeTypes;
    }

    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    public void setAccess(Integer access) {
        this.access = access;
    }

    @Override
    public String toString() {
        // Shows all ten fields, whereas toProfile covers only the signature parts.
        return "ProbeProfile(identity=" + this.getIdentity() + ", className=" + this.getClassName() + ", classMatchType=" + this.getClassMatchType() + ", methodName=" + this.getMethodName() + ", methodMatchType=" + this.getMethodMatchType() + ", genericTypes=" + this.getGenericTypes() + ", params=" + this.getParams() + ", probeTypes=" + this.getProbeTypes() + ", inherit=" + this.isInherit() + ", access=" + this.getAccess() + ")";
    }

    /**
     * Collects values one field at a time. The list methods append to any existing contents, and
     * build() snapshots them, so one builder can produce several independent profiles.
     */
    public static class ProbeProfileBuilder {
        private String identity;
        private String className;
        private ClassOrMethodMatchType classMatchType;
        private String methodName;
        private ClassOrMethodMatchType methodMatchType;
        /**
         * List fields stay null until something is first added, so an untouched builder allocates
         * no lists.
         */
        private ArrayList<String> genericTypes;
        private ArrayList<String> params;
        private ArrayList<String> probeTypes;
        private boolean inherit;
        private Integer access;

        ProbeProfileBuilder() {
        }

        public ProbeProfileBuilder identity(String identity) {
            this.identity = identity;
            return this;
        }

        public ProbeProfileBuilder className(String className) {
            this.className = className;
            return this;
        }

        public ProbeProfileBuilder classMatchType(ClassOrMethodMatchType classMatchType) {
            this.classMatchType = classMatchType;
            return this;
        }

        public ProbeProfileBuilder methodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public ProbeProfileBuilder methodMatchType(ClassOrMethodMatchType methodMatchType) {
            this.methodMatchType = methodMatchType;
            return this;
        }

        /**
         * Appends one element, null included, and creates the list on first use.
         */
        public ProbeProfileBuilder genericType(String genericType) {
            if (this.genericTypes == null) {
                this.genericTypes = new ArrayList<>();
            }

            this.genericTypes.add(genericType);
            return this;
        }

        /**
         * Adds every element of the collection after any already present rather than replacing
         * them. A null collection throws NullPointerException instead of being ignored.
         */
        public ProbeProfileBuilder genericTypes(Collection<? extends String> genericTypes) {
            if (genericTypes == null) {
                throw new NullPointerException("genericTypes cannot be null");
            } else {
                if (this.genericTypes == null) {
                    this.genericTypes = new ArrayList<>();
                }

                this.genericTypes.addAll(genericTypes);
                return this;
            }
        }

        /**
         * Empties the list but keeps it allocated; does nothing if nothing was ever added.
         */
        public ProbeProfileBuilder clearGenericTypes() {
            if (this.genericTypes != null) {
                this.genericTypes.clear();
            }

            return this;
        }

        /**
         * Same append-and-create behaviour as genericType, applied to parameter types.
         */
        public ProbeProfileBuilder param(String param) {
            if (this.params == null) {
                this.params = new ArrayList<>();
            }

            this.params.add(param);
            return this;
        }

        /**
         * Appends rather than replaces, so calling it twice concatenates both collections; use
         * clearParams first to start over.
         */
        public ProbeProfileBuilder params(Collection<? extends String> params) {
            if (params == null) {
                throw new NullPointerException("params cannot be null");
            } else {
                if (this.params == null) {
                    this.params = new ArrayList<>();
                }

                this.params.addAll(params);
                return this;
            }
        }

        public ProbeProfileBuilder clearParams() {
            if (this.params != null) {
                this.params.clear();
            }

            return this;
        }

        /**
         * Same append-and-create behaviour, applied to probe types.
         */
        public ProbeProfileBuilder probeType(String probeType) {
            if (this.probeTypes == null) {
                this.probeTypes = new ArrayList<>();
            }

            this.probeTypes.add(probeType);
            return this;
        }

        public ProbeProfileBuilder probeTypes(Collection<? extends String> probeTypes) {
            if (probeTypes == null) {
                throw new NullPointerException("probeTypes cannot be null");
            } else {
                if (this.probeTypes == null) {
                    this.probeTypes = new ArrayList<>();
                }

                this.probeTypes.addAll(probeTypes);
                return this;
            }
        }

        public ProbeProfileBuilder clearProbeTypes() {
            if (this.probeTypes != null) {
                this.probeTypes.clear();
            }

            return this;
        }

        /**
         * Defaults to false when never called.
         */
        public ProbeProfileBuilder inherit(boolean inherit) {
            this.inherit = inherit;
            return this;
        }

        /**
         * Stays null unless set, because the field is a boxed Integer.
         */
        public ProbeProfileBuilder access(Integer access) {
            this.access = access;
            return this;
        }

        public ProbeProfile build() {
            List<String> genericTypes;
            // Chooses a read-only list by size: 0 gives the shared empty list, 1 a singleton, and
            // more an unmodifiable copy. In every case, later builder changes do not reach the
            // built profile.
            switch (this.genericTypes == null ? 0 : this.genericTypes.size()) {
                case 0:
                    genericTypes = Collections.emptyList();
                    break;
                case 1:
                    genericTypes = Collections.singletonList(this.genericTypes.get(0));
                    break;
                default:
                    genericTypes = Collections.unmodifiableList(new ArrayList<>(this.genericTypes));
            }

            List<String> params;
            // Same size-based conversion for params, so a built profile's params are never null.
            switch (this.params == null ? 0 : this.params.size()) {
                case 0:
                    params = Collections.emptyList();
                    break;
                case 1:
                    params = Collections.singletonList(this.params.get(0));
                    break;
                default:
                    params = Collections.unmodifiableList(new ArrayList<>(this.params));
            }

            List<String> probeTypes;
            // Same conversion for probe types; an empty builder list yields the shared empty list.
            switch (this.probeTypes == null ? 0 : this.probeTypes.size()) {
                case 0:
                    probeTypes = Collections.emptyList();
                    break;
                case 1:
                    probeTypes = Collections.singletonList(this.probeTypes.get(0));
                    break;
                default:
                    probeTypes = Collections.unmodifiableList(new ArrayList<>(this.probeTypes));
            }

            // Scalars pass through as set, so an unset identity, name or match type becomes null
            // in the profile.
            return new ProbeProfile(this.identity, this.className, this.classMatchType, this.methodName, this.methodMatchType, genericTypes, params, probeTypes, this.inherit, this.access);
        }

        @Override
        public String toString() {
            // Shows the raw builder lists, which are null until something is added.
            return "ProbeProfile.ProbeProfileBuilder(identity=" + this.identity + ", className=" + this.className + ", classMatchType=" + this.classMatchType + ", methodName=" + this.methodName + ", methodMatchType=" + this.methodMatchType + ", genericTypes=" + this.genericTypes + ", params=" + this.params + ", probeTypes=" + this.probeTypes + ", inherit=" + this.inherit + ", access=" + this.access + ")";
        }
    }
}
