/*
 * Writes the details of each Bean Validation violation to the log at warn level. Each violation
 * gets a block framed by dash lines, holding its template, resolved message, rejected value,
 * property path, root bean class and root bean.
 */
package jp.co.welrirel.uniAgent.mib.custom.validate;

import jakarta.validation.ConstraintViolation;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Bean Validationによるバリデーションエラーの詳細を出力
public class ValidationError {

    private static final Logger log = LogManager.getLogger(ValidationError.class);

    /**
     * Violations are logged in the order given by the set's iterator. An empty set logs nothing,
     * and a null set throws a NullPointerException in the loop. The root bean and invalid value
     * are logged through their toString.
     */
    public <T> void showErrorDetails(Set<ConstraintViolation<T>> constraintViolations) {

        for (ConstraintViolation<T> violation : constraintViolations) {
            log.warn("----------");
            log.warn("MessageTemplate : " + violation.getMessageTemplate());
            log.warn("Message : " + violation.getMessage());
            log.warn("InvalidValue : " + violation.getInvalidValue());
            log.warn("PropertyPath : " + violation.getPropertyPath());
            log.warn("RootBeanClass : " + violation.getRootBeanClass());
            log.warn("RootBean : " + violation.getRootBean());
            log.warn("----------");
        }
    }

}
