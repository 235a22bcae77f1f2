/*
 * Builds a syntax tree from the token list by recursive descent, threading one shared iterator
 * through every call so each token is consumed once. factor reads a single operand, a '!' applied
 * to the next factor, or a parenthesized sub-expression, and term then folds binary operators onto
 * it. Binary operators have no precedence and group left to right, so A | B & C becomes (A | B) &
 * C.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser;

import com.aliyun.rasp.core.rule.checker.dsl.lexer.Token;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AstNodeFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Parser {
	
	
	private final List<Token> tokens;
	/**
	 * Construct a Parser with tokens.
	 * @param tokens	The tokens of an exp.
	 */
	public Parser(List<Token> tokens){
		this.tokens=tokens;
	}
	
	/**
	 * @return the root node of ast.
	 */
	public AbstractSyntaxTreeNode parse() {
		Iterator<Token> iterator=this.tokens.iterator();
		return expression(iterator);
	}
	

	public AbstractSyntaxTreeNode expression(Iterator<Token> iterator) {
		AbstractSyntaxTreeNode operand=this.factor(iterator);
		return this.term(iterator,operand);
	}
	
	/**
	 * Folds binary operators left to right onto rootNode until a closing parenthesis or the end.
	 */
	public AbstractSyntaxTreeNode term(Iterator<Token> iterator,AbstractSyntaxTreeNode rootNode) {
		

		while(iterator.hasNext()) {
			Token nextToken=iterator.next();
			if(nextToken.getType()==Token.Type.Operation) {
				String data=nextToken.getData();
				if(!Objects.equals(data, "!")) {
					AbstractSyntaxTreeNode op=AstNodeFactory.create(nextToken);
					op.setLeftChild(rootNode);
					AbstractSyntaxTreeNode rightOperand=this.factor(iterator);
					op.setRightChild(rightOperand);
					rootNode=op;
				}
			}else if(nextToken.getType()==Token.Type.CloseParentheses) {
				// The ')' that closes a sub-expression is consumed here, which returns control to
				// the factor that read the matching '('.
				break;
			}else {
				// A name or '(' where an operator is expected.
				throw new RuntimeException("Expression Malformed");
			}
			
		}
		return rootNode;
		
	}
	
	private AbstractSyntaxTreeNode factor(Iterator<Token> iterator) {
		if(iterator.hasNext()) {
			Token token=iterator.next();
			switch (token.getType()) {
			case Operand:
				return AstNodeFactory.create(token);
			case Operation:
				String data=token.getData();
				if(Objects.equals(data,"!")) {
					AbstractSyntaxTreeNode operand=this.factor(iterator);
					AbstractSyntaxTreeNode notNode=AstNodeFactory.create(token);
					notNode.setLeftChild(operand);
					return notNode;
				}else {
					throw new RuntimeException("Expression Malformed");
				}
			case OpenParentheses:
				return this.expression(iterator);
			case CloseParentheses:
				break;
			default:
				throw new RuntimeException("Expression Malformed");
			}
		}
		// Reached when tokens run out where an operand is needed, or when a ')' appears there, so
		// an empty input, "A &" and "()" all fail.
		throw new RuntimeException("Expression Malformed");
	}

}
