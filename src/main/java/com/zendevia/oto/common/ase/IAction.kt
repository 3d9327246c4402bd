/*
 * Declares an empty marker interface with no members.
 */
package com.zendevia.oto.common.ase

interface IAction
