/*
 * One method, called by Router.inject with the object whose fields are to be filled.
 */
package com.base.router.facade.template;

/**
 * Fills a class's routed fields. Router.inject finds it as "<class>$$Router$$Autowired".
 */
public interface ISyringe {

    void inject(Object target);
}
